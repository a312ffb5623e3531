package com.dalveno.generic.ui.requisition;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Sample Requisitions" screen, until its content is built: it opens and shows its title.
 */
public class SampleRequisitionListActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_sample_requisition_list);
    }
}
