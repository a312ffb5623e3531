/*
 * Collects product quantities for one customer or distributor, keeps a running total, and sends
 * the lines to the server for pricing before the order is confirmed. onViewCreated reads the
 * arguments into a fragment-scoped OrderViewModel, whose flags configure ProductOrderAdapter, and
 * fills the two-column grid from stored products. The adapter is given this fragment as its
 * OrderChangeListener, and onOrderChanged keeps lines and the total text current. preview() turns
 * lines into a request, stores it in the activity-scoped FenroBexViewModel and asks for a priced
 * preview. onResponse stores the priced order in the same view model before it opens the preview
 * dialog.
 */
package com.dalveno.generic.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.akijPlastics.FenroBexAddRequestDto;
import com.dalveno.generic.dto.akijPlastics.FenroBexDto;

import java.util.ArrayList;
import java.util.List;

import app.order.OrderChangeListener;
import fenrobex.FenroBexPreviewLoader;
import loader.ApiResponse;
import loader.ResponseListener;
import order.OrderViewModel;
import order.ProductOrderAdapter;
import orders.FenroBexViewModel;
import orders.OrderPreviewDialogFragment;
import repository.OrderRepository;
import util.UiUtils;
import utils.CollectionUtils;

/**
 * The order form a customer row's "take order" or a distributor's "add order" opens
 * (dest_order_product_list_grid_view_tp_discount and _no_discount): the product grid
 * (ProductOrderAdapter, priced as order.OrderViewModel's settings say), the running total, and Preview, which prices the order on the server
 * (FenroBexPreviewLoader) and opens OrderPreviewDialogFragment to send it.
 */
public class OrderProductListFragment extends Fragment implements OrderChangeListener, ResponseListener {
    private CustomerDTO customer;
    private DistributorDTO distributor;
    private OrderViewModel settings;
    private FenroBexViewModel orderModel;
    private ProductOrderAdapter adapter;
    private TextView totalText;
    /**
     * The latest lines the adapter reported; it starts empty, so the first total reads zero and
     * preview() sends nothing.
     */
    private List<OrderDetailsBaseDTO> lines = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_entry_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        customer = (CustomerDTO) args.getSerializable("CUSTOMER_DETAILS_KEY");
        distributor = (DistributorDTO) args.getSerializable("DISTRIBUTOR_DETAILS_KEY");
        // Scoped to this fragment, so these settings live only as long as the fragment does.
        settings = new ViewModelProvider(this).get(OrderViewModel.class);
        settings.setSelectedCustomer(customer);
        settings.setSelectedDistributor(distributor);
        settings.setDistributorMode(args.getBoolean("IS_PRIMARY", false));
        // Scoped to the activity, so any fragment of the same activity that asks for
        // FenroBexViewModel gets this instance, with the request and result stored below.
        orderModel = new ViewModelProvider(requireActivity()).get(FenroBexViewModel.class);
        // Reset on each view creation, before preview() stores a new request.
        orderModel.resetState();
        ((TextView) view.findViewById(R.id.order_entry_customer)).setText(customer != null ? customer.getCustomerName()
                : distributor != null ? distributor.getName() : "");
        // Assigned before the onOrderChanged call at the end of this method, which writes the
        // total into it.
        totalText = view.findViewById(R.id.order_entry_total);
        adapter = new ProductOrderAdapter(requireContext(), this, null, settings.isDistributorMode(),
                settings.isSubTotalWithDiscount(), settings.isVatOnDeclaredPrice(), settings.isVatOnDiscountedPrice(),
                settings.isQuantityNotFractional(), false, true, settings.isHierarchyView());
        RecyclerView products = view.findViewById(R.id.order_entry_products);
        products.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        products.setAdapter(adapter);
        // Observed with the view's lifecycle owner, so the grid stops receiving products once the
        // view is destroyed.
        OrderRepository.getInstance(DalveNoApplication.getInstance().getDatabase())
                .getSecondaryProducts(null, null, null, null, settings.isDistributorMode(), Boolean.TRUE)
                .observe(getViewLifecycleOwner(), adapter::setAllItems);
        view.findViewById(R.id.order_entry_preview_button).setOnClickListener(v -> preview());
        // Shows the total of the current lines at once; with no lines yet the total is zero.
        onOrderChanged(lines);
    }

    @Override
    public void onOrderChanged(List<OrderDetailsBaseDTO> orderDetails) {
        // A null list is treated as empty, so neither the total nor a later preview() iterates
        // over null.
        lines = orderDetails != null ? orderDetails : new ArrayList<>();
        double total = 0;
        // Adds up each line's total amount; for example, lines of 120.0 and 80.5 show 200.5,
        // formatted by UiUtils.formatAmount.
        for (OrderDetailsBaseDTO line : lines) total += line.getTotalAmount();
        totalText.setText(getString(R.string.order_entry_total, UiUtils.formatAmount(total)));
    }

    /** Prices the entered lines on the server; nothing is sent without a customer or distributor and a line. */
    private void preview() {
        if ((customer == null && distributor == null) || CollectionUtils.isEmpty(lines)) return;
        List<FenroBexDto.FenroBexItemDto> items = new ArrayList<>();
        for (OrderDetailsBaseDTO line : lines) {
            // The request carries only the product id and the quantity of each line.
            items.add(new FenroBexDto.FenroBexItemDto(line.getProduct().getId(), line.getQuantity()));
        }
        FenroBexAddRequestDto request = new FenroBexAddRequestDto(customer != null ? customer.getId() : null,
                distributor != null ? distributor.getId() : null, items);
        // Stored before the preview is loaded, so the request is already in the shared model when
        // the reply opens the dialog.
        orderModel.setAddRequest(request);
        new FenroBexPreviewLoader(requireContext(), this).loadPreview(request);
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        if (apiResponse == null || !isAdded()) return;
        // Acts only on a preview reply whose data is a FenroBexDto; error replies and other
        // replies leave the screen unchanged.
        if (CollectionUtils.isEqual(apiResponse.getRequestCode(), FenroBexPreviewLoader.requestCode)
                && apiResponse.getData() instanceof FenroBexDto) {
            orderModel.setOrderResult((FenroBexDto) apiResponse.getData());
            // Shown after the result is stored, so the result is already in the shared model when
            // the dialog opens.
            OrderPreviewDialogFragment.newInstance().show(getChildFragmentManager(), "order_preview");
        }
    }
}
