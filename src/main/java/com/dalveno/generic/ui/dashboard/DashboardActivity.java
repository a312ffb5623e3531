package com.dalveno.generic.ui.dashboard;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The older dashboard screen; the home screen's dashboard has taken its place.
 */
public class DashboardActivity extends DalveNoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.navigation_dashboard);
    }
}
