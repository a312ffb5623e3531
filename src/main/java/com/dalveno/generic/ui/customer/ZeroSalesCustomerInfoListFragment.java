/*
 * Lists, per market, how many customers had no sales in a period against the total number of
 * customers. At first the period runs from the first of this month to today, for all markets.
 * fetch shows the period, builds a CustomerListFilterDto from the dates, an optional market id and
 * the stored distributor id, and starts ZeroSalesCustomerTask. Its List answer goes through
 * onResponse into the view model, whose LiveData feeds the adapter. A row tap fetches again for
 * that row's market. The filter sheet signals through the shared view model, and applyFilter then
 * updates the fields and fetches.
 */
package com.dalveno.generic.ui.customer;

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
import com.dalveno.generic.dto.microservice.CustomerListFilterDto;
import com.dalveno.generic.dto.microservice.ZeroSalesInfoByMarketDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.task2.ZeroSalesCustomerTask;
import app.viewmodel.ZeroInvoicedFilterSheet;
import app.viewmodel.ZeroInvoicedFilterState;
import app.viewmodel.ZeroInvoicedSharedViewModel;
import app.viewmodel.ZeroSalesViewModel;
import databinding.ZeroSalesCustomerInfoListFragmentBinding;
import databinding.ZeroSalesCustomerInfoListItemBinding;
import loader.ApiResponse;
import loader.ResponseListener;
import utils.DateUtils;

/**
 * The customers without sales, counted by market (dest_zero_sales_customer_info_list): this month
 * so far at first; a market's row narrows the list to that market and the markets under it. The
 * filter sheet's applied period, territory and distributor reload it.
 */
public class ZeroSalesCustomerInfoListFragment extends Fragment implements ResponseListener {
    /**
     * onResponse returns early while this is null.
     */
    private ZeroSalesCustomerInfoListFragmentBinding binding;
    private ZeroSalesViewModel viewModel;
    private final Adapter adapter = new Adapter();
    /**
     * The period sent with every fetch. Both ends get defaults in onViewCreated and are replaced
     * only by filter dates that are not null.
     */
    private Calendar fromDate;
    private Calendar toDate;
    /**
     * The distributor from the last applied filter, or null for none. fetch reads this field
     * instead of taking a parameter, so the choice is kept when a row is tapped.
     */
    private Long distributorId;
    private ZeroInvoicedSharedViewModel sharedViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ZeroSalesCustomerInfoListFragmentBinding.inflate(inflater, container, false);
        binding.rvMarkets.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        binding.rvMarkets.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ZeroSalesViewModel.class);
        viewModel.getZeroSalesByMarket().observe(getViewLifecycleOwner(), adapter::show);
        toDate = Calendar.getInstance();
        fromDate = Calendar.getInstance();
        // Only DAY_OF_MONTH is changed, so fromDate keeps today's month and time of day. For
        // example, on the 15th the range runs from the 1st of the same month to the 15th.
        fromDate.set(Calendar.DAY_OF_MONTH, 1);
        sharedViewModel = new ViewModelProvider(this).get(ZeroInvoicedSharedViewModel.class);
        // Only a TRUE emission applies the filter, and FALSE or null changes nothing. The state is
        // read from the shared view model when the emission arrives; the event does not carry it.
        sharedViewModel.getSubmitEnabled().observe(getViewLifecycleOwner(), submitted -> {
            if (Boolean.TRUE.equals(submitted)) applyFilter(sharedViewModel.getState());
        });
        // The sheet is a child of this fragment. Its choices come back through the shared view
        // model observed above.
        binding.btnFilter.setOnClickListener(v -> ZeroInvoicedFilterSheet.newInstance().show(getChildFragmentManager(), "filter"));
        // First load: the default period, all markets and no distributor.
        fetch(null);
    }

    private void applyFilter(ZeroInvoicedFilterState state) {
        // The distributor is replaced on every apply, so a filter without one clears an earlier
        // choice. A null state also clears it and then fetches with the current dates.
        distributorId = state == null || state.getDistributor() == null ? null : state.getDistributor().getId();
        if (state == null) {
            fetch(null);
            return;
        }
        // Dates are replaced only when the state has them, so a filter that sets only a territory
        // keeps the current period.
        if (state.getStartDate() != null) fromDate = state.getStartDate();
        if (state.getEndDate() != null) toDate = state.getEndDate();
        // The territory's id is sent as the market id. With no territory, all markets are fetched.
        fetch(state.getTerritory() != null ? state.getTerritory().getId() : null);
    }

    void fetch(Long marketId) {
        // The period text is set before the request, so it shows what was asked for while the
        // answer is pending.
        binding.tvPeriod.setText(getString(R.string.zero_sales_period,
                DateUtils.formatDate(fromDate), DateUtils.formatDate(toDate)));
        CustomerListFilterDto filter = new CustomerListFilterDto.Builder()
                .fromDate(DateUtils.formatDate(fromDate))
                .toDate(DateUtils.formatDate(toDate))
                .marketId(marketId)
                .distributorId(distributorId)
                .build();
        // A new task is created for each fetch, and answers are matched only by task id. After two
        // quick row taps, both answers are stored and whichever arrives last is shown.
        new ZeroSalesCustomerTask(requireContext(), this).fetchZeroSales(filter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(ApiResponse response) {
        // Ignores answers from other tasks and any answer that arrives before the view exists.
        if (binding == null || !ZeroSalesCustomerTask.taskId.equals(response.getRequestCode())) return;
        // Only a List payload is stored. Its element type is not checked, which is why the cast is
        // unchecked.
        if (response.getData() instanceof List) {
            viewModel.setZeroSalesByMarket((List<ZeroSalesInfoByMarketDto>) response.getData());
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        private final List<ZeroSalesInfoByMarketDto> items = new ArrayList<>();

        /**
         * Copies the rows into the adapter's own list. A null list shows no rows.
         */
        void show(List<ZeroSalesInfoByMarketDto> rows) {
            items.clear();
            if (rows != null) items.addAll(rows);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ZeroSalesCustomerInfoListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ZeroSalesInfoByMarketDto row = items.get(position);
            // Null counts are shown as 0. For example, a market with 3 customers without sales and
            // no total shows 3 and 0.
            holder.item.tvInfo.setText(getString(R.string.zero_sales_row, row.getMarketName(),
                    row.getZeroSalesCustomer() == null ? 0 : row.getZeroSalesCustomer(),
                    row.getTotalCustomer() == null ? 0 : row.getTotalCustomer()));
            // The tap reuses fetch with this row's market id and keeps the current period and
            // distributor. The narrower answer replaces the whole list.
            holder.item.tvInfo.setOnClickListener(v -> fetch(row.getMarketId()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final ZeroSalesCustomerInfoListItemBinding item;

        Holder(ZeroSalesCustomerInfoListItemBinding item) {
            super(item.getRoot());
            this.item = item;
        }
    }
}
