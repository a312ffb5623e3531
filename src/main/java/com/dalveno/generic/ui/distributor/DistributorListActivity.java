/*
 * Lists the distributors stored in the local database. A tap returns the chosen one to the caller
 * with RESULT_OK, as a DistributorDTO extra under "DISTRIBUTOR_DETAILS_KEY", and then closes. The
 * list observes a LiveData query, so each change to the stored distributors maps every row to a
 * DTO and sets a new adapter.
 */
package com.dalveno.generic.ui.distributor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.distributor.DistributorAdapter;
import entity.Distributor;
import mapper.DistributorMapper;
import repository.DatabaseHelper;

/**
 * The distributor picker the zero-invoiced filter opens (SELECT_ONLY): the synced distributors;
 * the one tapped goes back under DISTRIBUTOR_DETAILS_KEY.
 */
public class DistributorListActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.distributor_list_title);
        ListView list = new ListView(this);
        // The id lets the ListView's state be saved and restored along with the activity.
        list.setId(android.R.id.list);
        setContentView(list);
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("DISTRIBUTOR_DETAILS_KEY",
                    (DistributorDTO) parent.getItemAtPosition(position)));
            finish();
        });
        // Null market and null type ask for every distributor. Observing with this activity as
        // owner stops the updates when the activity is destroyed.
        DatabaseHelper.getInstance(((DalveNoApplication) getApplication()).getDatabase()).getDistributors(null, null)
                .observe(this, rows -> {
                    List<DistributorDTO> distributors = new ArrayList<>();
                    for (Distributor row : rows) distributors.add(DistributorMapper.toDto(row));
                    // Each emission replaces the adapter, so the rows always match the latest
                    // query result.
                    list.setAdapter(new DistributorAdapter(this, distributors));
                });
    }
}
