/*
 * A fragment created through newInstance with a type argument; its view is a single TextView
 * showing the daily title.
 */
package com.dalveno.generic.ui.salesAndCollection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalveno.bizFmcg.R;

/**
 * The daily sales and collection tab of the target options; shows its title until its report is
 * built.
 */
public class UserSalesAndCollectionReportListFragment extends Fragment {

    /**
     * Stores type under TARGET_AND_ACHIEVEMENT_TYPE in the arguments, which Android keeps when it
     * recreates the fragment. onCreateView does not read it.
     */
    public static UserSalesAndCollectionReportListFragment newInstance(int type) {
        UserSalesAndCollectionReportListFragment fragment = new UserSalesAndCollectionReportListFragment();
        Bundle args = new Bundle();
        args.putInt("TARGET_AND_ACHIEVEMENT_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code without a layout file, and container is not used.
        TextView view = new TextView(inflater.getContext());
        view.setText(R.string.target_daily);
        return view;
    }
}
