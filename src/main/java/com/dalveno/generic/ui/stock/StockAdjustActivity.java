package com.dalveno.generic.ui.stock;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Stock Adjustment" screen, until its content is built: it opens and shows its title.
 */
public class StockAdjustActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_activity_stock_adjust);
    }
}
