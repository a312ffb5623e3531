/*
 * Hosts OrderListFragment in a container built in code and passes it all of the intent's extras as
 * its arguments, so filters set by the opener reach the list unchanged.
 */
package com.dalveno.generic.ui.order;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Orders" screen: the order list (OrderListFragment) under its title, narrowed by the opener's extras.
 */
public class OrderListActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_order_list);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.order_list_container);
        setContentView(container);
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores the existing one, and adding again would stack a second list.
        if (savedInstanceState == null) {
            OrderListFragment list = new OrderListFragment();
            list.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.order_list_container, list).commit();
        }
    }
}
