/*
 * Lists the stored products by name and opens the details screen for the tapped one. On every
 * emission the observer on the repository's LiveData rebuilds products and the adapter in the same
 * order, which lets the click handler index products by row position.
 */
package com.dalveno.generic.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.ArrayList;
import java.util.List;

import entity.OrderProduct;
import repository.OrderRepository;

/**
 * The "Products" screen: the synced products by name; a row opens its details
 * (ProductDetailsActivity, the product under PRODUCT_DETAILS_KEY).
 */
public class ProductListActivity extends DalveNoBaseActivity {
    private final List<OrderProduct> products = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_product_list);
        ListView list = new ListView(this);
        list.setId(R.id.list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        setContentView(list);
        // Observed with the activity as owner, so updates stop once the activity is destroyed.
        OrderRepository.getInstance(((DalveNoApplication) getApplication()).getDatabase()).getOrderProducts().observe(this, rows -> {
            products.clear();
            products.addAll(rows);
            adapter.clear();
            for (OrderProduct row : rows) adapter.add(row.getName());
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            OrderProduct row = products.get(position);
            // Only id, name and code go into the extra; the price is not copied.
            ProductDTO product = new ProductDTO();
            product.setId(row.getId());
            product.setName(row.getName());
            product.setCode(row.getCode());
            Intent intent = new Intent(this, ProductDetailsActivity.class);
            intent.putExtra("PRODUCT_DETAILS_KEY", product);
            startActivity(intent);
        });
    }
}
