package com.dalveno.generic.ui.distributor;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The distributor details screen the site list opens for a running distributor visit, until its
 * content is built: it opens and shows its title.
 */
public class DistributorDetailsActivity extends DalveNoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.navigation_distributor_details);
    }
}
