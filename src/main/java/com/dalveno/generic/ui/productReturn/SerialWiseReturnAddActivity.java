/*
 * Lets the user type serial numbers, look them up for the distributor from the intent, see which
 * were found, pick a return reason and submit the found products as one return. onCreate builds
 * the view in code and starts the reason load. The lookup button sends the typed serials.
 * onResponse tells the three replies apart by request code and data type, and submit packs the
 * results of the last lookup. A lookup reply needs lookUp to have run first, since that branch
 * copies asked.
 */
package com.dalveno.generic.ui.productReturn;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.dalveno.generic.dto.ReturnReasonDTO;
import com.dalveno.generic.dto.ReturnedProductDTO;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import loader.ApiResponse;
import loader.ResponseListener;
import productreturn.ProductAndSerialLoader;
import productreturn.ReturnedProductSubmitLoader;
import returns.reason.ReturnReasonListPresenter;

/**
 * The "Serial Wise Return" screen of the distributor menu: the serials typed are looked up among
 * the distributor's (DISTRIBUTOR_DETAILS_KEY, ProductAndSerialLoader), the products found are
 * listed, the serials not found named, and the found ones are returned with a reason
 * (ReturnedProductSubmitLoader).
 */
public class SerialWiseReturnAddActivity extends DalveNoBaseActivity implements ResponseListener {
    /**
     * Read once from the intent; its id goes into both the lookup and the submitted return.
     */
    private DistributorDTO distributor;
    private EditText serials;
    private TextView message;
    private Spinner reasonSpinner;
    private ArrayAdapter<String> adapter;
    /**
     * The serials of the last lookup, trimmed, split and without repeats; the reply is checked
     * against them to name the ones not found.
     */
    private List<String> asked;
    /**
     * Products from the last lookup reply; cleared on each reply and copied into the return on
     * submit.
     */
    private final List<ProductAndSerialDTO> found = new ArrayList<>();
    /**
     * Filled by ReturnAddActivity.showReasons. submit indexes it with the spinner position, so its
     * order must match the spinner's items.
     */
    private final List<ReturnReasonDTO> reasons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_activity_serial_return_add);
        distributor = (DistributorDTO) getIntent().getSerializableExtra("DISTRIBUTOR_DETAILS_KEY");
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        serials = new EditText(this);
        serials.setHint(R.string.serial_return_serials_hint);
        Button lookUp = new Button(this);
        lookUp.setText(R.string.serial_return_look_up);
        lookUp.setOnClickListener(v -> lookUp());
        message = new TextView(this);
        reasonSpinner = new Spinner(this);
        Button submit = new Button(this);
        submit.setId(R.id.button);
        submit.setText(R.string.customer_add_save);
        submit.setOnClickListener(v -> submit());
        ListView list = new ListView(this);
        list.setId(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        column.addView(serials);
        column.addView(lookUp);
        column.addView(message);
        column.addView(reasonSpinner);
        column.addView(submit);
        column.addView(list);
        setContentView(column);
        // The reason reply is told apart from the lookup reply by
        // ReturnReasonListPresenter.requestCode.
        new ReturnReasonListPresenter(this, this).loadReturnReasons(true);
    }

    private void lookUp() {
        // Splits on runs of whitespace and commas, and the LinkedHashSet drops repeats while
        // keeping typed order: "A1, A2  A1" gives [A1, A2].
        Set<String> typed = new LinkedHashSet<>(Arrays.asList(serials.getText().toString().trim().split("[\\s,]+")));
        // Blank input or a leading comma produces an empty first piece, which is removed here;
        // blank input therefore sends an empty list.
        typed.remove("");
        asked = new ArrayList<>(typed);
        // Clears the previous not-found message before the new reply comes in.
        message.setText(null);
        new ProductAndSerialLoader(this, this).loadBySerials(asked, distributor.getId());
    }

    @Override
    public void onResponse(ApiResponse response) {
        // The submit reply is matched first by its request code. Only a TRUE result closes the
        // screen; any other result keeps the form open.
        if (ReturnedProductSubmitLoader.requestCode.equals(response.getRequestCode())) {
            if (Boolean.TRUE.equals(response.getData())) finish();
        } else if (response.getData() instanceof List && ReturnReasonListPresenter.requestCode.equals(response.getRequestCode())) {
            ReturnAddActivity.showReasons(reasonSpinner, reasons, (List<?>) response.getData());
        } else if (response.getData() instanceof List) {
            found.clear();
            adapter.clear();
            // Starts from every asked serial and crosses off each one the reply contains. For
            // example, asked [A1, A2, A3] with a reply of A1 and A3 leaves [A2] for the message.
            List<String> unknown = new ArrayList<>(asked);
            for (Object row : (List<?>) response.getData()) {
                ProductAndSerialDTO line = (ProductAndSerialDTO) row;
                found.add(line);
                unknown.remove(line.getSerialNo());
                adapter.add(getString(R.string.serial_return_row, line.getProductName(), line.getSerialNo()));
            }
            // When every serial was found the message stays empty, since lookUp cleared it.
            if (!unknown.isEmpty()) message.setText(getString(R.string.serial_return_unknown, String.join(", ", unknown)));
        }
    }

    private void submit() {
        ReturnedProductDTO returned = new ReturnedProductDTO();
        returned.setDistributorId(distributor.getId());
        // With no reasons loaded or no spinner selection (position -1), the return is sent without
        // a reason id.
        if (reasonSpinner.getSelectedItemPosition() >= 0 && !reasons.isEmpty()) {
            returned.setReturnReasonId(reasons.get(reasonSpinner.getSelectedItemPosition()).getId());
        }
        // A copy is taken, so a later lookup that clears found does not change the list handed to
        // the loader.
        returned.setProducts(new ArrayList<>(found));
        new ReturnedProductSubmitLoader(this, this).submitReturn(returned);
    }
}
