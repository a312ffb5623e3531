/*
 * Lays out the form in code: three text fields, a market spinner and a save button inside a
 * ScrollView. The spinner lists the markets read from the local MarketDao and preselects the one
 * passed as MARKET_DETAILS_KEY. save builds a CustomerDTO from the trimmed fields and the chosen
 * market's id, disables the button and runs CustomerAddTask, whose reply arrives in onResponse.
 * Only a Long reply ends the screen with a result.
 */
package com.dalveno.generic.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.task2.CustomerAddTask;
import entity.MarketItem;
import loader.ApiResponse;
import loader.ResponseListener;
import repository.MarketDao;

/**
 * The screen to request a new customer, opened from the customer list's add menu: name, phone,
 * address and market (the list's market first), saved with CustomerAddTask. A stored customer
 * goes back to the list as COMMAND=REFRESH with its id under CUSTOMER_DETAILS_KEY.
 */
public class CustomerRequestActivity extends DalveNoBaseActivity implements ResponseListener {
    EditText nameField;
    EditText phoneField;
    EditText addressField;
    Spinner marketSpinner;
    Button saveButton;
    /**
     * Holds the markets in spinner order, so save can use a spinner position as an index into this
     * list.
     */
    private final List<MarketItem> markets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.customer_request_title);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding, padding, padding);
        nameField = field(form, R.string.customer_add_name, InputType.TYPE_CLASS_TEXT);
        phoneField = field(form, R.string.customer_add_phone, InputType.TYPE_CLASS_PHONE);
        addressField = field(form, R.string.customer_add_address, InputType.TYPE_CLASS_TEXT);
        marketSpinner = new Spinner(this);
        form.addView(marketSpinner);
        saveButton = new Button(this);
        saveButton.setText(R.string.customer_add_save);
        saveButton.setOnClickListener(v -> save());
        form.addView(saveButton);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);
        showMarkets((MarketDTO) getIntent().getSerializableExtra("MARKET_DETAILS_KEY"));
    }

    private EditText field(LinearLayout form, int hint, int type) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(type);
        form.addView(field);
        return field;
    }

    private void showMarkets(MarketDTO preferred) {
        // getMarketsNow is called directly in onCreate, so the markets are read before the screen
        // is shown.
        markets.addAll(MarketDao.getInstance(((DalveNoApplication) getApplication()).getDatabase()).getMarketsNow());
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (MarketItem item : markets) {
            // A market matches when its id equals the preferred one, and names.size() before the
            // add is that market's position; for example, if the third market matches, selected
            // becomes 2. With no match or no preferred market, the first entry stays chosen.
            if (preferred != null && item.getId() != null && item.getId().equals(preferred.getId())) {
                selected = names.size();
            }
            names.add(item.getName());
        }
        marketSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        // setSelection is skipped on an empty list, where no position 0 exists.
        if (!names.isEmpty()) marketSpinner.setSelection(selected);
    }

    private void save() {
        CustomerDTO customer = new CustomerDTO();
        customer.setCustomerName(nameField.getText().toString().trim());
        customer.setPhone(phoneField.getText().toString().trim());
        customer.setAddress(addressField.getText().toString().trim());
        int position = marketSpinner.getSelectedItemPosition();
        // The bounds check covers an empty spinner, whose selected position is -1; the customer is
        // then sent without a market.
        if (position >= 0 && position < markets.size()) {
            // Only the id is copied into a new MarketDTO; the name and the other fields are left
            // unset.
            MarketDTO market = new MarketDTO();
            market.setId(markets.get(position).getId());
            customer.setMarket(market);
        }
        // Disabled to stop a second request while one is running; onResponse enables it again on
        // any reply.
        saveButton.setEnabled(false);
        CustomerAddTask task = new CustomerAddTask(this, this);
        task.setCustomer(customer);
        task.execute();
    }

    @Override
    public void onResponse(ApiResponse response) {
        saveButton.setEnabled(true);
        // Any reply that is not a Long keeps the form open with the typed values, so the user can
        // try again.
        if (!(response.getData() instanceof Long)) return;
        Intent result = new Intent();
        result.putExtra("COMMAND", "REFRESH");
        result.putExtra("CUSTOMER_DETAILS_KEY", (Long) response.getData());
        setResult(RESULT_OK, result);
        finish();
    }
}
