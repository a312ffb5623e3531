/*
 * Builds and sends a customer order. onCreate reads the customer and order flags from the intent
 * into two view models, products and lines in OrderViewModel and pricing switches in
 * OrderSettingsViewModel, then starts a product load and draws the form. Picking products replaces
 * all lines with one quantity-1 line per product. Each quantity edit re-prices its line through
 * price and redraws the summary with showLines. send totals the lines and posts them by the
 * ORDER_TYPE route, and a success reply shows the finish dialog.
 */
package com.dalveno.generic.ui.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.helpers.IdFormatter;
import app.order.OrderSettingsViewModel;
import app.order.OrderViewModel;
import app.order2.FenroBexAdd;
import app.order2.OrderBySerialAdd;
import entity.OrderProduct;
import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;
import mapper.ProductMapper;
import model.ProductSelectionResult;
import product.selection.ProductSelectionDialog;
import util.UiUtils;
import utils.CollectionUtils;

/**
 * The order form opened from the customer list (Take Order for dealer, serial or older orders):
 * the customer, the products it can order (app.order.OrderViewModel), and the lines picked in
 * ProductSelectionDialog with a quantity each, priced as OrderSettingsViewModel's settings say, and
 * Send: an order by serial (ORDER_TYPE ORDER_BY_SERIAL) through OrderBySerialAdd, others through
 * FenroBexAdd.
 */
public class OrderAddActivity extends DalveNoBaseActivity implements ResponseListener {
    private OrderViewModel orderViewModel;
    private OrderSettingsViewModel settings;
    /**
     * The last pick result, handed back to the dialog on the next pick.
     */
    private ProductSelectionResult selection = new ProductSelectionResult();
    /**
     * Only an exact ORDER_BY_SERIAL changes the send route; null or any other value goes through
     * FenroBexAdd.
     */
    private String orderType;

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
        // Copied from OrderViewModel so both view models agree on whether this is a primary order.
        settings.setDistributorOrder(orderViewModel.isPrimaryOrder());
        settings.setDealer(getIntent().getBooleanExtra("FOR_DEALER_ORDER", false));
        orderType = getIntent().getStringExtra("ORDER_TYPE");
        ((TextView) findViewById(R.id.order_add_customer)).setText(customer != null ? customer.getCustomerName() : "");
        TextView count = findViewById(R.id.order_add_product_count);
        orderViewModel.getProductResults().observe(this, products ->
                count.setText(getString(R.string.order_add_product_count, products != null ? products.size() : 0)));
        orderViewModel.loadProducts(null);
        // Set before the first pick so the dialog allows choosing several products.
        selection.setMultiSelect(true);
        findViewById(R.id.order_add_pick_button).setOnClickListener(v -> pickProducts());
        findViewById(R.id.order_add_send_button).setOnClickListener(v -> send());
        // Draws from whatever lines OrderViewModel already holds, so lines kept by the view model
        // across a configuration change reappear.
        showQuantities();
        showLines();
    }

    private void pickProducts() {
        ProductSelectionDialog dialog = ProductSelectionDialog.newInstance(selection);
        // Puts the current date into the dialog's arguments as FILTER_DATE before it is shown.
        dialog.getArguments().putSerializable("FILTER_DATE", Calendar.getInstance());
        dialog.setListener(this::onProductsPicked);
        dialog.show(getSupportFragmentManager(), "product_selection");
    }

    /** One line of quantity 1 per picked product, priced by the order settings; its quantity field follows. */
    private void onProductsPicked(ProductSelectionResult result) {
        // Replaces the stored selection, and the lines built below replace all earlier ones, so
        // quantities typed before a new pick are lost.
        selection = result;
        List<OrderDetailsBaseDTO> lines = new ArrayList<>();
        if (result.getProducts() != null) {
            for (OrderProduct product : result.getProducts()) {
                OrderDetailsBaseDTO line = new OrderDetailsBaseDTO();
                line.setProduct(ProductMapper.toProductDTO(product));
                line.setQuantity(1);
                // The line returned by price is the one stored.
                lines.add(price(line));
            }
        }
        orderViewModel.setOrderDetails(lines);
        // The fields are rebuilt after the lines change, since each field's listener holds its own
        // line.
        showQuantities();
        showLines();
    }

    private OrderDetailsBaseDTO price(OrderDetailsBaseDTO line) {
        // Inputs to the calculation: the primary-order and dealer flags, the percentage discount
        // and the two VAT bases from settings, a fixed true, and whether quantities must be whole.
        return IdFormatter.calculate(line, orderViewModel.isPrimaryOrder(), settings.isDealer(),
                settings.isPercentageDiscountEnabled(), settings.isVatOnDeclaredPrice(),
                settings.isVatOnDiscountedPrice(), true, settings.isOrderQuantityNotFractional());
    }

    /** A quantity field per line, hinted with its product's name; a change prices the line again. */
    private void showQuantities() {
        LinearLayout fields = findViewById(R.id.order_add_quantities);
        // Old fields are removed first; otherwise each redraw would add another set of fields.
        fields.removeAllViews();
        for (OrderDetailsBaseDTO line : orderViewModel.getOrderDetails()) {
            EditText quantity = new EditText(this);
            quantity.setHint(line.getProduct().getName());
            // Numeric keyboard with decimals but no sign flag.
            quantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // The text is set before the watcher is added, so filling the field does not re-price
            // the line.
            quantity.setText(UiUtils.formatAmount(line.getQuantity()));
            quantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Example: typing "2.5" sets 2.5, while an empty field or "." throws and
                        // sets 0, so the line drops to quantity 0 instead of keeping its old
                        // value.
                        line.setQuantity(Double.parseDouble(s.toString()));
                    } catch (NumberFormatException e) {
                        line.setQuantity(0);
                    }
                    // The returned line is not stored here; showLines reads the view model's
                    // lines, so it shows whatever the calculation sets on this line object.
                    price(line);
                    // Only the summary is redrawn, not the fields, so the field being typed in
                    // keeps its focus and cursor.
                    showLines();
                }
            });
            fields.addView(quantity);
        }
    }

    /** Sends the customer's order with its lines and total; with no line, only the form's message. */
    private void send() {
        List<OrderDetailsBaseDTO> lines = orderViewModel.getOrderDetails();
        // With no lines, the user gets the toast and no request is sent.
        if (CollectionUtils.isEmpty(lines)) {
            showToastResource(R.string.order_add_no_line);
            return;
        }
        FenroBexDTO order = new FenroBexDTO();
        order.setCustomer(orderViewModel.getCustomer());
        order.setOrderDetails(lines);
        double total = 0;
        // Example: lines totaling 120.0 and 35.5 give 155.5; the order total is summed here from
        // the lines' amounts.
        for (OrderDetailsBaseDTO line : lines) total += line.getTotalAmount();
        order.setTotalAmount(total);
        if ("ORDER_BY_SERIAL".equals(orderType)) {
            new OrderBySerialAdd(this, this).addBySerial(order);
        } else {
            new FenroBexAdd(this, this).add(order);
        }
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        // Null replies and errors end here with no message, and the form stays open for another
        // send.
        if (apiResponse == null || apiResponse.getData() instanceof ErrorResponse) return;
        if (CollectionUtils.isEqual(apiResponse.getRequestCode(), FenroBexAdd.requestCode)
                || CollectionUtils.isEqual(apiResponse.getRequestCode(), OrderBySerialAdd.requestCode)) {
            // Either route's success shows the same success dialog.
            showFinishDialog(R.string.dialog_title_success, R.string.return_replace_add_submit_successful);
        }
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
