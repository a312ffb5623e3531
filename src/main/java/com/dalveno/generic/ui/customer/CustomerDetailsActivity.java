/*
 * Builds a vertical column of text lines in code from the customer passed in the intent, then asks
 * RetailerBalanceTask for that customer's balance by id. The last line starts empty and is filled
 * in onResponse once a RetailerBalanceResponseData arrives, formatted as an amount in the taka
 * string.
 */
package com.dalveno.generic.ui.customer;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.response.RetailerBalanceResponseData;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import app.task2.RetailerBalanceTask;
import loader.ApiResponse;
import loader.ResponseListener;
import util.UiUtils;

/**
 * The "Customer Details" screen: the CUSTOMER_DETAILS_KEY customer's name and code, phone,
 * address and market, and its balance as RetailerBalanceTask fetches it.
 */
public class CustomerDetailsActivity extends DalveNoBaseActivity implements ResponseListener {
    TextView balanceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_customer_details);
        CustomerDTO customer = (CustomerDTO) getIntent().getSerializableExtra("CUSTOMER_DETAILS_KEY");
        LinearLayout details = new LinearLayout(this);
        details.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        details.setPadding(padding, padding, padding, padding);
        setContentView(details);
        // Without a customer the screen stays an empty padded layout, no balance is fetched and
        // balanceView stays null.
        if (customer == null) return;
        line(details, getString(R.string.name_and_code_tv, customer.getCustomerName(), customer.getCustomerCode()));
        line(details, customer.getPhone());
        line(details, customer.getAddress());
        // A customer without a market passes null, which is left to getDisplayText as with the
        // other fields that may be empty.
        line(details, customer.getMarket() != null ? customer.getMarket().getMarketName() : null);
        balanceView = line(details, null);
        new RetailerBalanceTask(this, this).fetchBalance(customer.getId());
    }

    /**
     * Appends one TextView to details and returns it, so the caller can keep a line to update
     * later, as with balanceView.
     */
    private TextView line(LinearLayout details, String text) {
        TextView view = new TextView(this);
        view.setText(UiUtils.getDisplayText(this, text));
        details.addView(view);
        return view;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Any other reply data leaves the balance line as it was first set.
        if (response.getData() instanceof RetailerBalanceResponseData) {
            balanceView.setText(UiUtils.getFormattedString(this, R.string.common_taka_tv,
                    UiUtils.formatAmount(((RetailerBalanceResponseData) response.getData()).getBalance())));
        }
    }
}
