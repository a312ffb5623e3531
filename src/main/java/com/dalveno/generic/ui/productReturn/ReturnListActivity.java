/*
 * Builds a one-list screen in code, starts loading the return stock of the distributor passed in
 * the intent, and fills the list with product names when the loader replies through onResponse.
 * The adapter is set before load() is called, so the reply always finds it assigned.
 */
package com.dalveno.generic.ui.productReturn;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.ArrayList;
import java.util.List;

import loader.ApiResponse;
import loader.ResponseListener;
import productreturn.ProductAdviceFromReturnStockLoader;

/**
 * The "Return List" screen of the distributor menu: the products the distributor (DISTRIBUTOR_DETAILS_KEY)
 * has returned, from its return stock (ProductAdviceFromReturnStockLoader).
 */
public class ReturnListActivity extends DalveNoBaseActivity implements ResponseListener {
    /**
     * Backs the list; it starts empty and is refilled in full on each list reply.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_activity_return_list_screen);
        ListView list = new ListView(this);
        list.setId(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        setContentView(list);
        ProductAdviceFromReturnStockLoader loader = new ProductAdviceFromReturnStockLoader(this, this);
        loader.setDistributor((DistributorDTO) getIntent().getSerializableExtra("DISTRIBUTOR_DETAILS_KEY"));
        loader.load();
    }

    @Override
    public void onResponse(ApiResponse response) {
        // A reply whose data is not a List leaves the shown rows as they are.
        if (!(response.getData() instanceof List)) return;
        adapter.clear();
        // Each row must be a ProductDTO. Only its name is shown, so two products with the same
        // name appear as two identical lines.
        for (Object row : (List<?>) response.getData()) adapter.add(((ProductDTO) row).getName());
    }
}
