package com.dalveno.generic.ui.campaign;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Campaigns" screen, until its content is built: it opens and shows its title.
 */
public class CampaignListActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_campaign_list);
    }
}
