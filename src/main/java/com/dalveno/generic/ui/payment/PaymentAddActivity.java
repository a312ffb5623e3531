package com.dalveno.generic.ui.payment;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Add Payment" screen, until its content is built: it opens and shows its title.
 */
public class PaymentAddActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_activity_payment_add);
    }
}
