/*
 * Shows the by-product report and, on a tapped row, loads that product's orders by collector for
 * the summary's current filter. It then lists them in a plain dialog, each line formatted by
 * SummaryTabFragment.line.
 */
package app.ordersummary;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.dto.microservice.RetailerOrderByProductDto;

import java.util.List;

import loader.ApiResponse;
import order.report.RetailerOrderOfCollectorBySkuLoader;

/**
 * The order summary's product tab from the dashboard: the retailer-order report by product; a
 * product's row shows its orders by collector.
 */
public class DashboardProductFragment extends SummaryTabFragment {
    @Override
    protected void observe() {
        show(viewModel.getRetailerOrdersByProduct());
    }

    @Override
    protected void onRowClick(Object row) {
        RetailerOrderByProductDto dto = (RetailerOrderByProductDto) row;
        // A row with no product has no id to ask about, so the tap does nothing.
        if (dto.getProduct() == null) return;
        new RetailerOrderOfCollectorBySkuLoader(requireContext(), this::showCollectors)
                .fetchOrdersBySku(viewModel.getOrderFilter(), dto.getProduct().getId());
    }

    private void showCollectors(ApiResponse response) {
        // Replies that arrive after the fragment has left its activity, and replies whose data is
        // not a list, are dropped, since requireContext would throw once detached.
        if (!(response.getData() instanceof List) || !isAdded()) return;
        List<?> lines = (List<?>) response.getData();
        String[] items = new String[lines.size()];
        for (int i = 0; i < items.length; i++) items[i] = line(requireContext(), lines.get(i));
        new AlertDialog.Builder(requireContext()).setItems(items, null).show();
    }
}
