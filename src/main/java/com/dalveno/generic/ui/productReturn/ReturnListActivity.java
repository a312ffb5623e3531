package com.dalveno.generic.ui.productReturn;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Return List" screen, until its content is built: it opens and shows its title.
 */
public class ReturnListActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_activity_return_list_screen);
    }
}
