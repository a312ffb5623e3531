package com.dalveno.generic.ui.zaltaRo;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Tour Plan" screen, until its content is built: it opens and shows its title.
 */
public class ZaltaRoManageActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_tour_plan);
    }
}
