package com.dalveno.generic.ui.order;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Saved Orders" screen, until its content is built: it opens and shows its title.
 */
public class SavedOrderListActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_saved_order_list);
    }
}
