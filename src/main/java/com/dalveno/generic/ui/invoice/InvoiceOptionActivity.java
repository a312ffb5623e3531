package com.dalveno.generic.ui.invoice;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Invoice" screen, until its content is built: it opens and shows its title.
 */
public class InvoiceOptionActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_invoice);
    }
}
