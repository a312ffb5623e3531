/*
 * Shows the orders for the customer or distributor passed in the fragment arguments and lets the
 * user act on one of them. The view is a plain ListView whose text rows come from describe() and
 * stay index-aligned with the orders field. Tapping a row requests that order's details, and the
 * reply opens a dialog with approve, disapprove and cancel buttons. Every network reply arrives in
 * onResponse, which tells them apart by request code. An approve or cancel reply calls reload(),
 * so the list is fetched again after every change.
 */
package com.dalveno.generic.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.akijPlastics.FenroBexDto;
import com.dalveno.generic.dto.akijPlastics.FenroBexListRequestDto;
import com.dalveno.generic.response.akijPlastics.FenroBexListResponseData;

import java.util.ArrayList;
import java.util.List;

import app.order2.OrderCancel;
import fenrobex.FenroBexApproveLoader;
import fenrobex.FenroBexDetailsLoader;
import fenrobex.FenroBexListLoader;
import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;
import util.UiUtils;
import utils.CollectionUtils;

/**
 * The order list (dest_order_tab_holder, OrderListActivity): the orders FenroBexListLoader finds
 * for the opener's extras; a tap opens the order's lines (FenroBexDetailsLoader) with Approve and
 * Disapprove (FenroBexApproveLoader) and Cancel order (OrderCancel); each change reloads the list.
 */
public class OrderListFragment extends Fragment implements ResponseListener {
    /**
     * Orders from the last list reply, in the same order as the adapter's rows, so a row position
     * indexes this list directly.
     */
    private final List<FenroBexDto> orders = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AlertDialog detailsDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setId(R.id.order_list_view);
        // Starts empty; rows are added only when a list reply arrives in onResponse.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // The tapped row's position picks the order from orders; the details come back through
        // onResponse, not here.
        list.setOnItemClickListener((parent, view, position, id) ->
                new FenroBexDetailsLoader(requireContext(), this).loadDetails(orders.get(position).getId()));
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs on every view creation, so coming back to the fragment after its view was destroyed
        // fetches the list again.
        reload();
    }

    /**
     * The opener's customer or distributor, pending orders only for PENDING_ORDER_HISTORY, approved
     * ones only for ORDER_WAITING_FOR_INVOICE, primary by IS_PRIMARY_ORDER.
     */
    private void reload() {
        // With no arguments an empty Bundle is read, so customer, distributor and type come out
        // null and IS_PRIMARY_ORDER false.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        CustomerDTO customer = (CustomerDTO) args.getSerializable("CUSTOMER_DETAILS_KEY");
        DistributorDTO distributor = (DistributorDTO) args.getSerializable("DISTRIBUTOR_DETAILS_KEY");
        String type = args.getString("ORDER_TYPE");
        // Any other or missing ORDER_TYPE leaves status null in the request.
        String status = "PENDING_ORDER_HISTORY".equals(type) ? "PENDING" : "ORDER_WAITING_FOR_INVOICE".equals(type) ? "APPROVED" : null;
        new FenroBexListLoader(requireContext(), this).loadList(new FenroBexListRequestDto(customer != null ? customer.getId() : null,
                status, args.getBoolean("IS_PRIMARY_ORDER"), distributor != null ? distributor.getId() : null));
    }

    private static String describe(FenroBexDto order) {
        // The customer's name takes precedence; the distributor's name is used only when there is
        // no customer, and an empty string when there is neither.
        String customer = order.getCustomer() != null ? order.getCustomer().getName()
                : order.getDistributor() != null ? order.getDistributor().getName() : "";
        // Builds one row such as "order no · name · amount · status", with the amount formatted by
        // UiUtils.formatAmount.
        return order.getOrderNo() + " · " + customer + " · " + UiUtils.formatAmount(order.getTotalAmount())
                + " · " + order.getApproveStatus();
    }

    private void showDetails(FenroBexDto order) {
        StringBuilder text = new StringBuilder();
        // An order without items still gets a message that holds just its total.
        if (order.getItems() != null) {
            for (FenroBexDto.FenroBexItemDto item : order.getItems()) {
                // Each item becomes one line "product × quantity = line total"; an item with no
                // product shows an empty name.
                text.append(item.getProduct() != null ? item.getProduct().getName() : "").append(" × ")
                        .append(UiUtils.formatAmount(item.getQuantity())).append(" = ")
                        .append(UiUtils.formatAmount(item.getTotalAmount())).append('\n');
            }
        }
        text.append(UiUtils.formatAmount(order.getTotalAmount()));
        // Captured so each button's action targets the order this dialog shows.
        Long id = order.getId();
        // Each details reply builds a new dialog and stores it in detailsDialog.
        detailsDialog = new AlertDialog.Builder(requireContext())
                .setTitle(describe(order))
                .setMessage(text.toString())
                .setPositiveButton(R.string.order_details_approve,
                        (d, w) -> new FenroBexApproveLoader(requireContext(), this).approveOrder(id, true))
                .setNegativeButton(R.string.order_details_disapprove,
                        (d, w) -> new FenroBexApproveLoader(requireContext(), this).approveOrder(id, false))
                .setNeutralButton(R.string.order_details_cancel,
                        (d, w) -> new OrderCancel(requireContext(), this).cancel(id))
                .show();
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        // Null replies, error replies and replies that arrive after the fragment is detached are
        // ignored; the isAdded check guards the requireContext calls that reload and showDetails
        // make.
        if (apiResponse == null || !isAdded() || apiResponse.getData() instanceof ErrorResponse) return;
        Integer code = apiResponse.getRequestCode();
        if (CollectionUtils.isEqual(code, FenroBexListLoader.requestCode)) {
            // The list is replaced as a whole, then the adapter is rebuilt from it in the same
            // order, which keeps positions aligned with orders.
            orders.clear();
            orders.addAll(((FenroBexListResponseData) apiResponse.getData()).getList());
            adapter.clear();
            for (FenroBexDto order : orders) adapter.add(describe(order));
        } else if (CollectionUtils.isEqual(code, FenroBexDetailsLoader.requestCode)) {
            showDetails((FenroBexDto) apiResponse.getData());
        } else if (CollectionUtils.isEqual(code, FenroBexApproveLoader.requestCode)
                || CollectionUtils.isEqual(code, OrderCancel.requestCode)) {
            // An approve, disapprove or cancel reply fetches the list again with the same
            // arguments, so changed statuses show up.
            reload();
        }
    }
}
