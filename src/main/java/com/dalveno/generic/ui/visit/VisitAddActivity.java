package com.dalveno.generic.ui.visit;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The visit form, opened to add a visit's summary when a customer is checked out; its content is
 * not in this build yet.
 */
public class VisitAddActivity extends DalveNoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.visit_add_title);
    }
}
