package com.dalveno.generic.ui.distributor;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The distributor picker the zero-invoiced filter opens (SELECT_ONLY), until its content is built:
 * it opens and shows its title.
 */
public class DistributorListActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.distributor_list_title);
    }
}
