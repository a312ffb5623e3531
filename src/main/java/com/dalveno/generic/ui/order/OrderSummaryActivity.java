package com.dalveno.generic.ui.order;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.OrderAmountAndCountDto;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.Calendar;

import app.order2.OrderTotalOfDay;
import app.order2.OrderedRetailerCount;
import filter.OrderCriteria;
import loader.ApiResponse;
import loader.ResponseListener;
import util.UiUtils;
import utils.CollectionUtils;

/**
 * The "Order Summary" screen: today's order amount and count (OrderTotalOfDay) and the number of
 * retailers ordered (OrderedRetailerCount), in all the user's markets.
 */
public class OrderSummaryActivity extends DalveNoBaseActivity implements ResponseListener {
    private TextView totalText;
    private TextView countText;
    private TextView retailerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_order_summary);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        totalText = new TextView(this);
        totalText.setId(R.id.order_summary_total);
        countText = new TextView(this);
        countText.setId(R.id.order_summary_count);
        retailerText = new TextView(this);
        retailerText.setId(R.id.order_summary_retailers);
        layout.addView(totalText);
        layout.addView(countText);
        layout.addView(retailerText);
        setContentView(layout);
        OrderCriteria today = new OrderCriteria(null, Calendar.getInstance());
        OrderTotalOfDay total = new OrderTotalOfDay(this, this);
        total.setCriteria(today);
        total.execute();
        OrderedRetailerCount retailers = new OrderedRetailerCount(this, this);
        retailers.setCriteria(today);
        retailers.execute();
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        if (apiResponse == null) return;
        if (CollectionUtils.isEqual(apiResponse.getRequestCode(), OrderTotalOfDay.requestCode)
                && apiResponse.getData() instanceof OrderAmountAndCountDto) {
            OrderAmountAndCountDto dto = (OrderAmountAndCountDto) apiResponse.getData();
            totalText.setText(getString(R.string.order_summary_total, UiUtils.formatAmount(dto.getTotalAmount())));
            countText.setText(getString(R.string.order_summary_count, dto.getCount()));
        } else if (CollectionUtils.isEqual(apiResponse.getRequestCode(), OrderedRetailerCount.requestCode)
                && apiResponse.getData() instanceof Integer) {
            retailerText.setText(getString(R.string.order_summary_retailers, (Integer) apiResponse.getData()));
        }
    }
}
