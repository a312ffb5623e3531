package com.dalveno.generic.ui.customer;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The customer list's filter screen; its content is not in this build yet.
 */
public class CustomerListFilterActivity extends DalveNoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.customer_list_filter_title);
    }
}
