/*
 * Builds the order summary screen in code and fills it from several independent requests, all of
 * which reply to onResponse. onCreate lays out three text lines, a tab strip and a content frame,
 * then starts the day-total and retailer-count requests. showTabs then configures
 * OrderSummaryViewModel from the intent extras and shows its tabs. loadSummaries stores today's
 * filter in that view model and starts the order, product-summary and report requests. onResponse
 * routes each reply by request code and data type: the two counter replies fill the text lines,
 * and list replies go into the matching view model setters.
 */
package com.dalveno.generic.ui.order;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.OrderAmountAndCountDto;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.Calendar;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;

import app.order2.FenroBexList;
import app.order2.OrderTotalOfDay;
import app.order2.OrderedRetailerCount;
import app.ordersummary.OrderSummaryViewModel;
import filter.OrderCriteria;
import loader.ApiResponse;
import loader.ResponseListener;
import order.report.OrderProductSummaryLoader;
import order.report.RetailerOrderByBrandLoader;
import order.report.RetailerOrderByCollectorLoader;
import order.report.RetailerOrderByProductLoader;
import order.report.RetailerOrderByRetailerLoader;
import order.report.RetailerOrderProductSummaryLoader;
import tabs.TabItem;
import ui.model.OrderFilter;
import util.UiUtils;
import utils.CollectionUtils;

/**
 * The "Order Summary" screen: today's order amount and count (OrderTotalOfDay) and the number of
 * retailers ordered (OrderedRetailerCount), in all the user's markets; below them the tabs of
 * the OrderSummaryViewModel (TYPE, IS_PRIMARY and MERGED_RETAILER_ORDER extras), fed with today's
 * orders (FenroBexList), their product summary and the retailer-order reports.
 */
public class OrderSummaryActivity extends DalveNoBaseActivity implements ResponseListener {
    private TextView totalText;
    private TextView countText;
    private TextView retailerText;
    private OrderSummaryViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_order_summary);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px on each side.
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
        TabLayout tabs = new TabLayout(this);
        tabs.setId(R.id.order_summary_tabs);
        layout.addView(tabs);
        android.widget.FrameLayout content = new android.widget.FrameLayout(this);
        content.setId(R.id.order_summary_tab_content);
        // A height of 0 with weight 1 gives the tab content whatever height the text lines and
        // tabs leave.
        layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
        // One criteria object, built from the current time, is shared by the two counter requests.
        OrderCriteria today = new OrderCriteria(null, Calendar.getInstance());
        OrderTotalOfDay total = new OrderTotalOfDay(this, this);
        total.setCriteria(today);
        total.execute();
        OrderedRetailerCount retailers = new OrderedRetailerCount(this, this);
        retailers.setCriteria(today);
        retailers.execute();
        // showTabs must run before loadSummaries, because it creates viewModel, into which
        // loadSummaries writes the filter.
        showTabs(tabs);
        loadSummaries();
    }

    private void showTabs(TabLayout tabs) {
        viewModel = new ViewModelProvider(this).get(OrderSummaryViewModel.class);
        // Missing extras are read from an empty Bundle, which gives TYPE 0 and both flags false.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        viewModel.setOrderType(extras.getInt("TYPE"));
        viewModel.setCombined(extras.getBoolean("MERGED_RETAILER_ORDER"));
        viewModel.setPrimary(extras.getBoolean("IS_PRIMARY"));
        // The tab strip follows the order of getTabs(), so a tab's position indexes the TabItem
        // that supplies its fragment.
        for (TabItem item : viewModel.getTabs()) tabs.addTab(tabs.newTab().setText(item.getTitle()));
        // Registered after the tabs are added, so the automatic selection of the first tab does
        // not reach this listener; the first fragment is placed by hand below.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection swaps the content frame to the chosen tab's fragment; unselecting
                // or reselecting a tab does nothing.
                getSupportFragmentManager().beginTransaction().replace(R.id.order_summary_tab_content,
                        viewModel.getTabs().get(tab.getPosition()).getFragment()).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Shows the first tab's content at start, which needs getTabs() to hold at least one tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.order_summary_tab_content,
                viewModel.getTabs().get(0).getFragment()).commit();
    }

    /** Today's orders, their product summary and the retailer-order reports, into the view model. */
    private void loadSummaries() {
        OrderFilter filter = new OrderFilter();
        // From and to are both set to the current time, so both ends fall on the same day.
        filter.setFromDate(Calendar.getInstance());
        filter.setToDate(Calendar.getInstance());
        // Stored in the view model before any of the requests below starts.
        viewModel.setFilter(filter);
        FenroBexList orders = new FenroBexList(this, this);
        orders.setFilter(filter);
        orders.execute();
        // The combined flag decides which product-summary loader runs; both replies feed the same
        // setter in onResponse.
        if (viewModel.isCombinedSummaryShown()) {
            RetailerOrderProductSummaryLoader products = new RetailerOrderProductSummaryLoader(this, this);
            products.setFilter(filter);
            products.execute();
        } else {
            OrderProductSummaryLoader products = new OrderProductSummaryLoader(this, this);
            products.setFilter(filter);
            // Passes the primary flag read from the IS_PRIMARY extra.
            products.fetchOrderSummary(viewModel.isPrimary(), false);
        }
        // The four report requests share the filter and run whatever the combined flag is; each
        // reply is told apart by its request code.
        new RetailerOrderByProductLoader(this, this).fetchOrdersByProduct(filter);
        new RetailerOrderByBrandLoader(this, this).fetchOrdersByBrand(filter);
        new RetailerOrderByRetailerLoader(this, this).fetchOrdersByRetailer(filter);
        new RetailerOrderByCollectorLoader(this, this).fetchOrdersByCollector(filter);
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        // Each branch below checks both the request code and the data type before casting, so a
        // reply of an unexpected type skips that branch.
        if (apiResponse == null) return;
        if (CollectionUtils.isEqual(apiResponse.getRequestCode(), OrderTotalOfDay.requestCode)
                && apiResponse.getData() instanceof OrderAmountAndCountDto) {
            OrderAmountAndCountDto dto = (OrderAmountAndCountDto) apiResponse.getData();
            totalText.setText(getString(R.string.order_summary_total, UiUtils.formatAmount(dto.getTotalAmount())));
            // Amount and count come from the same reply; for example, 15230.5 over 12 orders fills
            // both lines at once.
            countText.setText(getString(R.string.order_summary_count, dto.getCount()));
        } else if (CollectionUtils.isEqual(apiResponse.getRequestCode(), OrderedRetailerCount.requestCode)
                && apiResponse.getData() instanceof Integer) {
            retailerText.setText(getString(R.string.order_summary_retailers, (Integer) apiResponse.getData()));
        } else if (apiResponse.getData() instanceof java.util.List) {
            java.util.List list = (java.util.List) apiResponse.getData();
            Integer code = apiResponse.getRequestCode();
            if (CollectionUtils.isEqual(code, FenroBexList.requestCode)) viewModel.setOrderDtos(list);
            else if (CollectionUtils.isEqual(code, OrderProductSummaryLoader.requestCode)
                    || CollectionUtils.isEqual(code, RetailerOrderProductSummaryLoader.requestCode)) viewModel.setOrderedProductSummaries(list);
            else if (CollectionUtils.isEqual(code, RetailerOrderByProductLoader.requestCode)) viewModel.setRetailerOrdersByProduct(list);
            else if (CollectionUtils.isEqual(code, RetailerOrderByBrandLoader.requestCode)) viewModel.setRetailerOrdersByBrand(list);
            else if (CollectionUtils.isEqual(code, RetailerOrderByRetailerLoader.requestCode)) viewModel.setRetailerOrdersByRetailer(list);
            else if (CollectionUtils.isEqual(code, RetailerOrderByCollectorLoader.requestCode)) viewModel.setRetailerOrdersByCollector(list);
        }
    }
}
