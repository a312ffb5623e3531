/*
 * Builds its layout in code: a challan text, a submit button and the list of retailer-to-dealer
 * orders loaded once at creation. Tapping an order sends a challan request that carries only the
 * order id. The challan that comes back is shown and stored, and the button submits it. The submit
 * answer starts DeliveryDetailsTask for the new id, and the challan it returns replaces the one
 * shown. onResponse tells these answers apart by data type alone.
 */
package com.dalveno.generic.ui.delivery;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.RetailerToDealerOrderListResponseData;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.ArrayList;
import java.util.List;

import f5.ChallanSubmitTask;
import f5.DeliveryAdviceTask;
import f5.DeliveryDetailsTask;
import loader.ApiResponse;
import loader.ResponseListener;
import order.RetailerOrderTask;
import utils.NumberUtils;

/**
 * The "Delivery" screen: the retailer-to-dealer orders; a row asks for its delivery challan
 * (DeliveryAdviceTask), the button submits it (ChallanSubmitTask) and the stored challan is shown
 * (DeliveryDetailsTask).
 */
public class DeliveryOptionActivity extends DalveNoBaseActivity implements ResponseListener {
    /**
     * Kept in step with the adapter's strings: row i of the list is orders.get(i), which the click
     * handler relies on.
     */
    private final List<RetailerToDealerOrderDTO> orders = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView challanView;
    private Button submit;
    /**
     * The last challan received. It stays null until a row is tapped, which is why submit starts
     * disabled.
     */
    private RetailerToDealerDeliveryChallanDTO challan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_delivery);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        challanView = new TextView(this);
        submit = new Button(this);
        submit.setText(R.string.delivery_challan_submit);
        // Stays disabled until a challan arrives, so a click never submits a null challan.
        submit.setEnabled(false);
        // Sends the challan stored at the moment of the click.
        submit.setOnClickListener(v -> new ChallanSubmitTask(this, this).createChallan(challan));
        ListView list = new ListView(this);
        list.setId(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            RetailerToDealerDeliveryChallanDTO request = new RetailerToDealerDeliveryChallanDTO();
            // Only the order id is set; the rest of the challan comes from the advice answer.
            request.setOrderId(orders.get(position).getId());
            new DeliveryAdviceTask(this, this).requestAdvice(request);
        });
        column.addView(challanView);
        column.addView(submit);
        column.addView(list);
        setContentView(column);
        // Orders are loaded once, at creation.
        new RetailerOrderTask(this, this).load();
    }

    @Override
    public void onResponse(ApiResponse response) {
        Object data = response.getData();
        if (data instanceof RetailerToDealerOrderListResponseData) {
            // Both lists are cleared and refilled together, so positions stay aligned.
            orders.clear();
            adapter.clear();
            for (RetailerToDealerOrderDTO order : ((RetailerToDealerOrderListResponseData) data).getContent()) {
                orders.add(order);
                // An order without a customer shows an empty name.
                adapter.add(getString(R.string.delivery_order_row, order.getId(),
                        order.getCustomer() != null ? order.getCustomer().getCustomerName() : ""));
            }
        } else if (data instanceof RetailerToDealerDeliveryChallanDTO) {
            challan = (RetailerToDealerDeliveryChallanDTO) data;
            // The challan number heads the text, with one line per item below it. For example, two
            // items give three lines.
            StringBuilder text = new StringBuilder(challan.getChallanNo());
            for (ProductAndSerialDTO item : challan.getItems()) {
                text.append('\n').append(getString(R.string.retailer_return_item, item.getProductName(), NumberUtils.format(item.getQuantity())));
            }
            challanView.setText(text);
            // A challan with an id is the stored one: it is not submitted again.
            submit.setEnabled(challan.getId() == null);
        } else if (data instanceof BaseAddResponse) {
            // The created challan's id is used to fetch it back. The answer is again a challan, so
            // it passes through the branch above and, because it now has an id, disables submit.
            new DeliveryDetailsTask(this, this).loadDetails(((BaseAddResponse) data).getData().getId());
        }
    }
}
