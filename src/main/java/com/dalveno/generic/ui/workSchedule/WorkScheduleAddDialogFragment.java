/*
 * Lists the markets stored in the local database as checkboxes and reports the picks to an
 * OnEntryAddedListener when Done is pressed, then closes. showMarkets fills markets and
 * marketChecks together, so the i-th box always belongs to the i-th market. The listener comes
 * from newInstance, or else from onAttach, which tries the parent fragment and then the host
 * context.
 */
package com.dalveno.generic.ui.workSchedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;

import java.util.ArrayList;
import java.util.List;

import databinding.WorkScheduleAddDialogFragmentBinding2;
import entity.MarketItem;
import model.PjpRequest;
import repository.MarketDao;
import model.TourRequest;
import types.WorkScheduleType;

/**
 * Picks entries for the day being planned: the synced markets ticked become route-plan entries
 * (or PJP plans when "as PJP" is ticked), and a destination typed becomes a tour entry. Each is
 * handed to the listener.
 */
public class WorkScheduleAddDialogFragment extends DialogFragment {

    /**
     * In each call, only the argument matching the type is set: markets for ROUTE, the plan for
     * PJP, the destination for TOUR. The other arguments are null.
     */
    public interface OnEntryAddedListener {
        void onEntryAdded(WorkScheduleType type, List<MarketItem> markets, PjpRequest plan, TourRequest destination);
    }

    /**
     * A fragment rebuilt by the framework does not get this field back, which is why onAttach
     * looks for a listener again.
     */
    private OnEntryAddedListener listener;
    private WorkScheduleAddDialogFragmentBinding2 binding;
    /**
     * Index-aligned with markets: box i belongs to markets.get(i).
     */
    private final List<CheckBox> marketChecks = new ArrayList<>();
    private final List<MarketItem> markets = new ArrayList<>();

    public static WorkScheduleAddDialogFragment newInstance(boolean isSubordinate, OnEntryAddedListener listener) {
        WorkScheduleAddDialogFragment fragment = new WorkScheduleAddDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_SUBORDINATE", isSubordinate);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This lookup runs only when newInstance gave no listener. If neither the parent nor the
        // host implements the interface, listener stays null and Done only dismisses the dialog.
        if (listener == null) {
            if (getParentFragment() instanceof OnEntryAddedListener) {
                listener = (OnEntryAddedListener) getParentFragment();
            } else if (context instanceof OnEntryAddedListener) {
                listener = (OnEntryAddedListener) context;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.work_schedule_add_dialog_fragment, container, false);
        binding.doneButton.setOnClickListener(this::onDone);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every emission from the stored markets rebuilds the checkboxes, so ticks made before a
        // new emission are lost.
        MarketDao.getInstance(((DalveNoApplication) requireActivity().getApplication()).getDatabase()).getMarkets()
                .observe(getViewLifecycleOwner(), this::showMarkets);
    }

    private void showMarkets(List<MarketItem> stored) {
        // Both lists are cleared together to keep them aligned. A null emission leaves the dialog
        // with no markets.
        markets.clear();
        marketChecks.clear();
        binding.marketsContainer.removeAllViews();
        if (stored == null) return;
        markets.addAll(stored);
        for (MarketItem market : markets) {
            CheckBox check = new CheckBox(requireContext());
            check.setText(market.getName());
            binding.marketsContainer.addView(check);
            marketChecks.add(check);
        }
    }

    private void onDone(View v) {
        List<MarketItem> selected = new ArrayList<>();
        // Ticked boxes are mapped to markets by position, which relies on the alignment kept by
        // showMarkets.
        for (int i = 0; i < marketChecks.size(); i++) {
            if (marketChecks.get(i).isChecked()) selected.add(markets.get(i));
        }
        if (listener != null) {
            // In PJP mode there is one call per ticked market, each a PjpRequest holding only that
            // market and two empty lists. Otherwise there is a single ROUTE call with every ticked
            // market, and it is skipped when nothing is ticked.
            if (binding.asPjpCheck.isChecked()) {
                for (MarketItem market : selected) {
                    listener.onEntryAdded(WorkScheduleType.PJP, null,
                            new PjpRequest(null, market, null, new ArrayList<>(), new ArrayList<>()), null);
                }
            } else if (!selected.isEmpty()) {
                listener.onEntryAdded(WorkScheduleType.ROUTE, selected, null, null);
            }
            // The destination is reported in both modes, after the market entries. Input that is
            // blank after trimming adds no tour.
            String destination = binding.destinationInput.getText().toString().trim();
            if (!destination.isEmpty()) {
                listener.onEntryAdded(WorkScheduleType.TOUR, null, null, new TourRequest(destination, null));
            }
        }
        // The dialog closes even when nothing was picked or no listener was found.
        dismiss();
    }
}
