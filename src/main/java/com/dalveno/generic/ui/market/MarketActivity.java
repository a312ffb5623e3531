/*
 * Hosts the market picker in a container built in code and returns the tapped market to the
 * caller. The activity registers itself as the picker's listener. onItemSelected maps the chosen
 * MarketItem, sets it as an OK result and finishes.
 */
package com.dalveno.generic.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import entity.MarketItem;
import mapper.MarketMapper;
import market.MarketSelectFragment;

/**
 * The "Markets" screen: the synced markets in the market picker; the market tapped goes back as a
 * MarketDTO under MARKET_DETAILS_KEY.
 */
public class MarketActivity extends DalveNoBaseActivity implements MarketSelectFragment.SelectionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_activity_market);
        FrameLayout container = new FrameLayout(this);
        // The transaction places the picker by this id, so the container must carry it.
        container.setId(R.id.market_fragment_container);
        setContentView(container);
        MarketSelectFragment picker = MarketSelectFragment.newInstance();
        picker.setSelectionListener(this);
        // replace runs on every onCreate, so each creation installs a fresh picker with this
        // activity as its listener.
        getSupportFragmentManager().beginTransaction().replace(R.id.market_fragment_container, picker).commit();
    }

    @Override
    public void onItemSelected(MarketItem item) {
        setResult(RESULT_OK, new Intent().putExtra("MARKET_DETAILS_KEY", MarketMapper.toMarketDto(item)));
        finish();
    }
}
