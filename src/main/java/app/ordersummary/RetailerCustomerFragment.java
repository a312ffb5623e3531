/*
 * Lists either the by-retailer report or the dealer summaries, depending on the SOURCE argument.
 * On a tapped row it loads that customer's ordered product amounts into an OrderAmountViewModel
 * scoped to this fragment. Observing that model's list opens a dialog of formatted lines, and
 * showAmounts then sets the list back to null so the same lines do not open again when the list is
 * observed anew.
 */
package app.ordersummary;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.microservice.RetailerOrderByRetailerDto;

import java.util.List;

import loader.ApiResponse;
import model.SummaryItem;
import order.report.OrderAmountByRetailerLoader;

/**
 * The order summary's retailer tab: from the dashboard the retailer-order report by retailer,
 * else the orders' totals by customer; a retailer's row shows its ordered products.
 */
public class RetailerCustomerFragment extends SummaryTabFragment {
    private static final String KEY_SOURCE = "SOURCE";

    public static RetailerCustomerFragment newInstance(String source) {
        RetailerCustomerFragment fragment = new RetailerCustomerFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void observe() {
        // Only the exact value "customer_summary_from_dashboard" picks the by-retailer report; a
        // missing bundle, a missing key or any other value falls back to the dealer summaries.
        if ("customer_summary_from_dashboard".equals(getArguments() == null ? null : getArguments().getString(KEY_SOURCE))) {
            show(viewModel.getRetailerOrdersByRetailer());
        } else {
            show(viewModel.getDealerSummaries());
        }
        new ViewModelProvider(this).get(OrderAmountViewModel.class).getAmountList()
                .observe(getViewLifecycleOwner(), this::showAmounts);
    }

    @Override
    protected void onRowClick(Object row) {
        // Takes the customer id from either row type; a row of another type, or one with no
        // customer, yields null, which is still passed on to setSelectedId and the loader.
        Long customerId = row instanceof RetailerOrderByRetailerDto && ((RetailerOrderByRetailerDto) row).getCustomer() != null
                ? ((RetailerOrderByRetailerDto) row).getCustomer().getId()
                : row instanceof SummaryItem && ((SummaryItem) row).getCustomer() != null
                ? ((SummaryItem) row).getCustomer().getId() : null;
        OrderAmountViewModel amounts = new ViewModelProvider(this).get(OrderAmountViewModel.class);
        amounts.setSelectedId(customerId);
        new OrderAmountByRetailerLoader(requireContext(), (ApiResponse response) -> {
            if (response.getData() instanceof List) {
                // Only a list reply updates the model; an error reply leaves it as it was, so no
                // dialog opens.
                amounts.setAmountList((List) response.getData());
            }
        }).fetchOrderAmount(viewModel.getOrderFilter(), customerId);
    }

    private void showAmounts(List<?> lines) {
        // The null that showAmounts itself sets after showing arrives here too and opens nothing.
        if (lines == null || !isAdded()) return;
        String[] items = new String[lines.size()];
        for (int i = 0; i < items.length; i++) items[i] = line(requireContext(), lines.get(i));
        new AlertDialog.Builder(requireContext()).setItems(items, null).show();
        new ViewModelProvider(this).get(OrderAmountViewModel.class).setAmountList(null);
    }
}
