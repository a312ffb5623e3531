package com.dalveno.generic.ui.productReturn;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Add Return" screen, until its content is built: it opens and shows its title.
 */
public class ReturnAddActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_activity_return_add);
    }
}
