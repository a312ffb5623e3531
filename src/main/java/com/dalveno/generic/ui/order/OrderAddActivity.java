package com.dalveno.generic.ui.order;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The order form opened from the customer list (Take Order for dealer, serial or older orders);
 * its content is not in this build yet.
 */
public class OrderAddActivity extends DalveNoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.order_add_title);
    }
}
