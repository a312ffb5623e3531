package com.dalveno.generic.ui.customer;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Customer Details" screen, until its content is built: it opens and shows its title.
 */
public class CustomerDetailsActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_customer_details);
    }
}
