/*
 * Lists the report menu from ReportMenuFactory in a ListView through ReportAdapter, using
 * BaseActivity's layout, view and data hooks.
 */
package com.dalveno.generic.ui.report;

import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.dalveno.bizFmcg.R;

import java.util.List;

import base.BaseActivity;
import app.helpers.ReportMenuFactory;
import model.MenuItem2;

public class ReportListActivity extends BaseActivity {
    private ListView listView;

    /**
     * Needs listView from initViews, so loadData must come after it; the menu is rebuilt on each
     * loadData call.
     */
    private void setupAdapter() {
        List<MenuItem2> items = ReportMenuFactory.getReportMenuItems(this);
        ReportAdapter adapter = new ReportAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_report_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = findViewById(R.id.list);
    }

    @Override
    protected void loadData() {
        super.loadData();
        setupAdapter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
