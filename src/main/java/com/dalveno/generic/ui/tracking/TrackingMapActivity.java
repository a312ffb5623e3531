package com.dalveno.generic.ui.tracking;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The team member tracking map, until its content is built: it opens and shows its title.
 */
public class TrackingMapActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_tracking_map);
    }
}
