package com.dalveno.generic.ui.taDa;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "TA/DA" screen, until its content is built: it opens and shows its title.
 */
public class TaDaListActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_ta_da_list);
    }
}
