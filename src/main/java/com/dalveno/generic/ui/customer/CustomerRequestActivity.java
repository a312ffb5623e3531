package com.dalveno.generic.ui.customer;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The screen to request a new customer, opened from the customer list's add menu; its content is
 * not in this build yet.
 */
public class CustomerRequestActivity extends DalveNoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.customer_request_title);
    }
}
