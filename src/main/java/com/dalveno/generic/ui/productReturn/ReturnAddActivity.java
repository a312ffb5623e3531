/*
 * Builds a return request for the intent's distributor from the products and reasons the server
 * offers. onCreate lays out a reason spinner and a submit button, then asks for the return reasons
 * and the products. Both replies are lists, and onResponse separates them by request code. Each
 * product gets a number field inserted above the button and kept index-aligned with products.
 * submit() collects the positive quantities and the chosen reason into one ReturnedProductDTO.
 */
package com.dalveno.generic.ui.productReturn;

import android.os.Bundle;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ReturnReasonDTO;
import com.dalveno.generic.dto.ReturnedProductDTO;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.ArrayList;
import java.util.List;

import loader.ApiResponse;
import loader.ResponseListener;
import productreturn.ProductAdviceFromMainStockLoader;
import productreturn.ReturnedProductSubmitLoader;
import returns.reason.ReturnReasonListPresenter;

/**
 * The "Add Return" screen of the distributor menu: a quantity for each product the distributor
 * (DISTRIBUTOR_DETAILS_KEY) may return from its main stock, a return reason, and submit
 * (ReturnedProductSubmitLoader).
 */
public class ReturnAddActivity extends DalveNoBaseActivity implements ResponseListener {
    private DistributorDTO distributor;
    private LinearLayout rows;
    private Spinner reasonSpinner;
    /**
     * products and quantities are parallel lists: field i holds the quantity for product i.
     */
    private final List<ProductDTO> products = new ArrayList<>();
    private final List<EditText> quantities = new ArrayList<>();
    /**
     * Filled in the same order as the spinner's names, so a spinner position indexes this list.
     */
    private final List<ReturnReasonDTO> reasons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_activity_return_add);
        distributor = (DistributorDTO) getIntent().getSerializableExtra("DISTRIBUTOR_DETAILS_KEY");
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        reasonSpinner = new Spinner(this);
        rows.addView(reasonSpinner);
        Button submit = new Button(this);
        submit.setId(R.id.button);
        submit.setText(R.string.delivery_challan_submit);
        submit.setOnClickListener(v -> submit());
        rows.addView(submit);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        setContentView(scroll);
        // Product rows are inserted relative to the button, so the order in which the two replies
        // arrive does not change the layout.
        new ReturnReasonListPresenter(this, this).loadReturnReasons(true);
        ProductAdviceFromMainStockLoader loader = new ProductAdviceFromMainStockLoader(this, this);
        loader.setDistributor(distributor);
        loader.load();
    }

    /** Keeps the return reasons that came and offers their names in the spinner. */
    public static void showReasons(Spinner spinner, List<ReturnReasonDTO> reasons, List<?> rows) {
        List<String> names = new ArrayList<>();
        for (Object row : rows) {
            // Each row is cast to ReturnReasonDTO and appended, so the order of reasons matches
            // the order of names.
            reasons.add((ReturnReasonDTO) row);
            names.add(((ReturnReasonDTO) row).getName());
        }
        spinner.setAdapter(new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_dropdown_item, names));
    }

    @Override
    public void onResponse(ApiResponse response) {
        // A submit reply closes the screen only when its data is Boolean TRUE; any other result
        // leaves the screen open.
        if (ReturnedProductSubmitLoader.requestCode.equals(response.getRequestCode())) {
            if (Boolean.TRUE.equals(response.getData())) finish();
        } else if (response.getData() instanceof List && ReturnReasonListPresenter.requestCode.equals(response.getRequestCode())) {
            ReturnAddActivity.showReasons(reasonSpinner, reasons, (List<?>) response.getData());
        } else if (response.getData() instanceof List) {
            for (Object row : (List<?>) response.getData()) {
                EditText quantity = new EditText(this);
                quantity.setHint(((ProductDTO) row).getName());
                quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
                products.add((ProductDTO) row);
                quantities.add(quantity);
                // Inserted at childCount - 1, just above the submit button; with only the spinner
                // and button present, the first field lands at index 1.
                rows.addView(quantity, rows.getChildCount() - 1);
            }
        }
    }

    private void submit() {
        ReturnedProductDTO returned = new ReturnedProductDTO();
        returned.setDistributorId(distributor.getId());
        // With no reasons loaded or no selection, no reason id is set.
        if (reasonSpinner.getSelectedItemPosition() >= 0 && !reasons.isEmpty()) {
            returned.setReturnReasonId(reasons.get(reasonSpinner.getSelectedItemPosition()).getId());
        }
        List<ProductAndSerialDTO> lines = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            String quantity = quantities.get(i).getText().toString().trim();
            // Blank or non-positive entries are skipped; for example, "" or "0" adds no line,
            // while "3" adds quantity 3.0.
            if (quantity.isEmpty() || Double.parseDouble(quantity) <= 0) continue;
            ProductAndSerialDTO line = new ProductAndSerialDTO();
            line.setProductId(products.get(i).getId());
            line.setProductName(products.get(i).getName());
            line.setQuantity(Double.parseDouble(quantity));
            lines.add(line);
        }
        // The lines list is empty when no quantity was entered, and it is still submitted.
        returned.setProducts(lines);
        new ReturnedProductSubmitLoader(this, this).submitReturn(returned);
    }
}
