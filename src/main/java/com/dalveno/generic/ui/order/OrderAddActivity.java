package com.dalveno.generic.ui.order;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.helpers.IdFormatter;
import app.order.OrderSettingsViewModel;
import app.order.OrderViewModel;
import entity.OrderProduct;
import mapper.ProductMapper;
import model.ProductSelectionResult;
import product.selection.ProductSelectionDialog;
import util.UiUtils;

/**
 * The order form opened from the customer list (Take Order for dealer, serial or older orders):
 * the customer, the products it can order (app.order.OrderViewModel), and the lines picked in
 * ProductSelectionDialog, priced as OrderSettingsViewModel's settings say.
 */
public class OrderAddActivity extends DalveNoBaseActivity {
    private OrderViewModel orderViewModel;
    private OrderSettingsViewModel settings;
    private ProductSelectionResult selection = new ProductSelectionResult();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.order_add_title);
        setContentView(R.layout.order_add_activity);
        CustomerDTO customer = (CustomerDTO) getIntent().getSerializableExtra("CUSTOMER_DETAILS_KEY");
        orderViewModel = new ViewModelProvider(this).get(OrderViewModel.class);
        orderViewModel.setCustomer(customer);
        orderViewModel.setPrimaryOrder(getIntent().getBooleanExtra("IS_PRIMARY_ORDER", false));
        settings = new ViewModelProvider(this).get(OrderSettingsViewModel.class);
        settings.setCustomer(customer);
        settings.setDealer(getIntent().getBooleanExtra("FOR_DEALER_ORDER", false));
        ((TextView) findViewById(R.id.order_add_customer)).setText(customer != null ? customer.getCustomerName() : "");
        TextView count = findViewById(R.id.order_add_product_count);
        orderViewModel.getProductResults().observe(this, products ->
                count.setText(getString(R.string.order_add_product_count, products != null ? products.size() : 0)));
        orderViewModel.loadProducts(null);
        selection.setMultiSelect(true);
        findViewById(R.id.order_add_pick_button).setOnClickListener(v -> pickProducts());
        showLines();
    }

    private void pickProducts() {
        ProductSelectionDialog dialog = ProductSelectionDialog.newInstance(selection);
        dialog.getArguments().putSerializable("FILTER_DATE", Calendar.getInstance());
        dialog.setListener(this::onProductsPicked);
        dialog.show(getSupportFragmentManager(), "product_selection");
    }

    /** One line of quantity 1 per picked product, priced by the order settings. */
    private void onProductsPicked(ProductSelectionResult result) {
        selection = result;
        List<OrderDetailsBaseDTO> lines = new ArrayList<>();
        if (result.getProducts() != null) {
            for (OrderProduct product : result.getProducts()) {
                OrderDetailsBaseDTO line = new OrderDetailsBaseDTO();
                line.setProduct(ProductMapper.toProductDTO(product));
                line.setQuantity(1);
                lines.add(IdFormatter.calculate(line, orderViewModel.isPrimaryOrder(), settings.isDealer(),
                        settings.isPercentageDiscountEnabled(), settings.isVatOnDeclaredPrice(),
                        settings.isVatOnDiscountedPrice(), true, settings.isOrderQuantityNotFractional()));
            }
        }
        orderViewModel.setOrderDetails(lines);
        showLines();
    }

    private void showLines() {
        StringBuilder text = new StringBuilder();
        double total = 0;
        for (OrderDetailsBaseDTO line : orderViewModel.getOrderDetails()) {
            text.append(line.getProduct().getName()).append(" x ").append(UiUtils.formatAmount(line.getQuantity()))
                    .append(" = ").append(UiUtils.formatAmount(line.getTotalAmount())).append('\n');
            total += line.getTotalAmount();
        }
        ((TextView) findViewById(R.id.order_add_lines)).setText(text.toString().trim());
        ((TextView) findViewById(R.id.order_add_total)).setText(getString(R.string.order_add_total, UiUtils.formatAmount(total)));
    }
}
