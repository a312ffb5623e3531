package com.dalveno.generic.ui.expenseClaim;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Expense Claims" screen, until its content is built: it opens and shows its title.
 */
public class ExpenseClaimMonthlyActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_expense_claim);
    }
}
