package com.dalveno.generic.ui.customer;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Update Location" screen, until its content is built: it opens and shows its title.
 */
public class UpdateLocationAndImageActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_activity_update_location_image);
    }
}
