/*
 * Shows the user's notices in a RecyclerView built in code. onCreateView creates the list and the
 * adapter. onViewCreated then observes NoticeListViewModel's notices so the adapter receives each
 * new list, and starts NoticeListLoader, whose List reply is put into the view model.
 */
package com.dalveno.generic.ui.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.MyNoticeListDTO;

import java.util.List;

import app.notice.NoticeListAdapter;
import app.notice.NoticeListViewModel;
import notice.NoticeListLoader;

/**
 * The notifications destination: the user's notices (NoticeListLoader into NoticeListViewModel,
 * shown by NoticeListAdapter); a row opens NoticeDetailsActivity.
 */
public class NoticeListFragment extends Fragment {
    /**
     * Created in onCreateView and used by the observer in onViewCreated, which relies on that
     * order of calls.
     */
    private NoticeListAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setId(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new NoticeListAdapter(requireActivity());
        list.setAdapter(adapter);
        return list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NoticeListViewModel viewModel = new ViewModelProvider(this).get(NoticeListViewModel.class);
        // Tied to the view's lifecycle, so updates stop when the view is destroyed even while the
        // fragment itself lives on.
        viewModel.getNotices().observe(getViewLifecycleOwner(), adapter::setNotices);
        // A fresh load starts on each view creation; a reply that is not a List leaves the current
        // notices in place.
        new NoticeListLoader(requireActivity(), response -> {
            if (response.getData() instanceof List) viewModel.setNotices((List<MyNoticeListDTO>) response.getData());
        }).load();
    }
}
