package com.dalveno.generic.ui.transaction;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Account Transactions" screen, until its content is built: it opens and shows its title.
 */
public class AccountTransactionListActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_activity_account_transactions);
    }
}
