package com.dalveno.generic.ui.order;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Orders" screen: the order list (OrderListFragment) under its title.
 */
public class OrderListActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_order_list);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.order_list_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.order_list_container, new OrderListFragment()).commit();
        }
    }
}
