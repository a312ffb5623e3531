/*
 * Lists the tour allowance claims of the period containing today and offers a button that claims
 * today. Both presenters report to this fragment's onResponse, which tells them apart by request
 * code. A Long reply from the add presenter runs loadClaims again so the new claim appears. The
 * adapter is created before the first load starts in onCreateView.
 */
package com.dalveno.generic.ui.taDa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.BelleLioClaimDTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.bellelio.BelleLioClaimAddPresenter;
import app.bellelio.BelleLioClaimListPresenter;
import loader.ApiResponse;
import loader.ResponseListener;
import utils.DateUtils;

/**
 * The tour allowance claims destination: this month's claims (BelleLioClaimListPresenter); the
 * button claims today (BelleLioClaimAddPresenter) and the list is loaded again.
 */
public class TourAllowanceClaimListFragment extends Fragment implements ResponseListener {
    /**
     * Cleared and refilled on each list reply.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(requireContext());
        column.setOrientation(LinearLayout.VERTICAL);
        Button claimToday = new Button(requireContext());
        claimToday.setText(R.string.tour_allowance_claim_today);
        claimToday.setOnClickListener(v -> {
            BelleLioClaimAddPresenter presenter = new BelleLioClaimAddPresenter(requireActivity(), this);
            // The claim date is the moment of the click.
            presenter.setDate(Calendar.getInstance());
            presenter.load();
        });
        ListView list = new ListView(requireContext());
        list.setId(R.id.list);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        column.addView(claimToday);
        column.addView(list);
        // Runs on each view creation, so coming back to this fragment reloads the list.
        loadClaims();
        return column;
    }

    private void loadClaims() {
        Calendar today = Calendar.getInstance();
        BelleLioClaimListPresenter presenter = new BelleLioClaimListPresenter(requireActivity(), this);
        // Both ends come from the same today instance, so the range is the single period that
        // contains today.
        presenter.setFromDate(DateUtils.startOfPeriod(today));
        presenter.setToDate(DateUtils.endOfPeriod(today));
        presenter.load();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(ApiResponse response) {
        // A reply can arrive after the fragment is detached; getString and requireActivity would
        // then throw IllegalStateException, so the reply is dropped.
        if (!isAdded()) return;
        Object data = response.getData();
        if (BelleLioClaimListPresenter.requestCode.equals(response.getRequestCode()) && data instanceof List) {
            adapter.clear();
            // Each element must be a BelleLioClaimDTO; the cast is unchecked.
            for (BelleLioClaimDTO claim : (List<BelleLioClaimDTO>) data) {
                adapter.add(getString(R.string.tour_allowance_claim_row, claim.getDate(), claim.getAmount(),
                        getString(Boolean.TRUE.equals(claim.getIsApproved()) ? R.string.tour_allowance_approved : R.string.tour_allowance_pending)));
            }
        } else if (BelleLioClaimAddPresenter.requestCode.equals(response.getRequestCode()) && data instanceof Long) {
            // A reply from the add presenter with data other than a Long leaves the list
            // unchanged.
            loadClaims();
        }
    }
}
