/*
 * Shows the menu entries given to newInstance as a vertical RecyclerView built in code, with rows
 * bound and opened by SaveListAdapter.
 */
package menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import model.MenuItem2;

/**
 * A menu shown as a list (SaveListAdapter's rows): an Activity entry starts its screen, a
 * navigation entry opens its destination through HomeActivity.
 */
public class MenuFragment extends Fragment {
    private static final String ITEMS = "MENU_ITEMS";

    public static MenuFragment newInstance(ArrayList<MenuItem2> items) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        // The entries live in the arguments so the fragment can rebuild its list when recreated.
        args.putSerializable(ITEMS, items);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Without arguments the list is null, which SaveListAdapter turns into an empty list.
        List<MenuItem2> items = getArguments() != null ? (List<MenuItem2>) getArguments().getSerializable(ITEMS) : null;
        list.setAdapter(new SaveListAdapter(inflater.getContext(), items));
        return list;
    }
}
