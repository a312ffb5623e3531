/*
 * Shows the order menu from OrderMenuProvider as a vertical RecyclerView list with dividers, bound
 * through SaveListAdapter once BaseActivity's hooks have set the layout and found the view.
 */
package com.dalveno.generic.ui.report;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;

import java.util.List;

import base.BaseActivity;
import app.helpers.OrderMenuProvider;
import menu.SaveListAdapter;
import model.MenuItem2;

public class SaveListActivity extends BaseActivity {
    private RecyclerView recyclerView;

    /**
     * recyclerView must already be found by initViews. The divider takes its orientation from the
     * manager, so the dividers follow any change to the list orientation. setHasFixedSize tells
     * RecyclerView that item changes do not resize the view itself.
     */
    private void setupRecyclerView() {
        List<MenuItem2> items = OrderMenuProvider.buildOrderMenu(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, manager.getOrientation());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(dividerItemDecoration);
        SaveListAdapter adapter = new SaveListAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_save_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected void loadData() {
        super.loadData();
        setupRecyclerView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
