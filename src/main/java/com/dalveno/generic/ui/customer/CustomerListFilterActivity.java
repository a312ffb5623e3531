/*
 * Reads the incoming FILTER_DETAILS selection, or starts a fresh one, and lays out a fragment
 * container above a Filter button in code. The MarketSelectFragment placed in that container
 * reports each pick through onItemSelected, which stores the market, mapped by MarketMapper, in
 * the selection. apply sends the selection back with RESULT_OK and closes the screen, but only
 * once a market is set.
 */
package com.dalveno.generic.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import entity.MarketItem;
import mapper.MarketMapper;
import market.MarketSelectFragment;
import ui.model.DistributorMarketSelection;

/**
 * The customer list's filter screen: the user's markets in the market picker; Filter returns the
 * FILTER_DETAILS selection it was given with the picked market. Without a market it says so and
 * stays.
 */
public class CustomerListFilterActivity extends DalveNoBaseActivity implements MarketSelectFragment.SelectionListener {
    Button applyButton;
    private DistributorMarketSelection selection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.customer_list_filter_title);
        selection = (DistributorMarketSelection) getIntent().getSerializableExtra("FILTER_DETAILS");
        // A missing extra gets an empty selection, so picks and apply never work on a null
        // selection.
        if (selection == null) selection = new DistributorMarketSelection();
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.market_fragment_container);
        // A height of 0 with weight 1 gives the picker all the space left above the button.
        screen.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        applyButton = new Button(this);
        applyButton.setText(R.string.customer_list_action_filter);
        applyButton.setOnClickListener(v -> apply());
        screen.addView(applyButton);
        setContentView(screen);
        MarketSelectFragment picker = MarketSelectFragment.newInstance();
        picker.setSelectionListener(this);
        // The listener is set on the picker before it is added; the transaction replaces whatever
        // is in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.market_fragment_container, picker).commit();
    }

    @Override
    public void onItemSelected(MarketItem item) {
        selection.market(MarketMapper.toMarketDto(item));
    }

    private void apply() {
        // Only the market is required; no other field of the selection is checked.
        if (selection.market() == null) {
            showToastResource(R.string.market_select_warning);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("FILTER_DETAILS", selection));
        finish();
    }
}
