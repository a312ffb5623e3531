/*
 * Binds customer rows in a list, deciding for each row which visit and order controls appear and
 * whether they are active. It also starts visits and opens order screens when those controls are
 * tapped. The host supplies location, the distance limit, plan ids, last orders and ordered ids
 * through setters, and getView combines them with permissions and app settings on every bind. A
 * visit in progress is kept as one comma-separated string under PREF_ENGAGEMENT: saveVisit writes
 * it, and loadVisitedCustomers reads the customer id back before each refresh, so that single id
 * decides which row counts as visited. Buttons are enabled or disabled by their background tint,
 * and the click handlers read that tint back, so the gray tint is the disabled state. The nested
 * filter scores the source list and writes its matches into the list that getCount and getItem
 * read.
 */
package com.dalveno.generic.ui.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import app.helpers.AppSettingsHelper;
import app.helpers.PermissionUtils;
import app.helpers.ScoreAccumulator;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerTypeDTO;
import com.dalveno.generic.dto.microservice.RetailerLastVisitOrderDto;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.order.OrderAddActivity;
import com.dalveno.generic.ui.order.OrderListActivity;
import com.squareup.picasso.Picasso;

import app.viewmodel.BooleanCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import enums.SettingKey;
import enums.VisitType;
import enums.ViewPermission;

import utils.CollectionUtils;
import utils.DateUtils;
import utils.PrefStore;
import util.UiUtils;

import model.MenuItem2;
import model.ScoredDistributor;
import model.VisitRecord;

import storage.VisitStore;

public class CustomerListAdapter extends ArrayAdapter<CustomerDTO> {

    private LayoutInflater inflater;
    /**
     * Rows currently shown. getCount and getItem read this list, and publishResults replaces it
     * with the filter results.
     */
    private List<CustomerDTO> customers;
    /**
     * Source list that the filter searches and that the load-more check measures. It starts as the
     * same object as customers, and an empty search restores it.
     */
    private List<CustomerDTO> filteredCustomers;
    private CustomerFilter filter;
    private Context context;
    /**
     * When false, binding the last row asks loadMoreListener for another page.
     */
    private boolean noMorePages;
    private boolean showDistance;
    /**
     * Either skipVisitCheck or viewOnly being set suppresses the today and planned badges in
     * getView.
     */
    private boolean skipVisitCheck;
    private boolean viewOnly;
    private boolean showTakeOrder;

    /**
     * These permission flags are recomputed by loadOrderFlags on every getView call, and the
     * screen-opening helpers use them to choose order and history screens.
     */
    private boolean tpDiscountCreateOrder;
    private boolean tpDiscountViewOrder;
    private boolean tpNoDiscountCreateOrder;
    private boolean tpNoDiscountViewOrder;

    private boolean oldCreateOrder;
    private boolean oldViewOrder;

    private boolean sellingPriceCreateOrder;
    private boolean sellingPriceViewOrder;


    /**
     * anyOrderCreate covers only the four secondary-order create permissions. It does not include
     * the dealer-order or serial-order permissions that getView also counts when it decides
     * whether to show take order.
     */
    private boolean anyOrderCreate;
    private boolean anyOrderView;

    /**
     * Setting flags refreshed by loadVisitFlags on every bind.
     */
    private boolean visitOncePerDay;
    private boolean orderOncePerDay;
    private boolean onlyPlannedRetailers;
    private boolean visitSummaryWithEngagement;
    private boolean skipVisitSummary;

    /**
     * Keyed by customer id. Its setter replaces null with an empty map, so the lookup in getView
     * never runs on null.
     */
    private Map<Long, RetailerLastVisitOrderDto> lastVisitOrders = new HashMap<>();

    private VisitListener visitListener;

    private CustomerActionListener actionListener;
    /**
     * Current device position. It stays 0,0 until setLatitude and setLongitude are called.
     */
    private Double currentLatitude = 0D;
    private Double currentLongitude = 0D;
    /**
     * Subtracted from a computed distance in metres when it is smaller than that distance, in both
     * bindDistance and validateDistance.
     */
    private Float locationAccuracy = 0.0F;
    /**
     * Distance limit in metres. Null or 0 means no limit, and bindDistance also treats
     * Double.MAX_VALUE as no limit.
     */
    private Double maxDistance = 0D;
    /**
     * Until this is true, a visit-start tap shows the waiting dialog instead of proceeding.
     */
    private boolean locationFetched = false;
    private BooleanCallback loadMoreListener;
    /**
     * Holds at most one entry: the customer id parsed from the stored engagement. It is rebuilt on
     * every notifyDataSetChanged.
     */
    private Map<Long,Boolean> visitedCustomers = new HashMap<>();
    private Map<Long, Double> pendingDistances = new HashMap<>();

    /**
     * Checked only when onlyPlannedRetailers is on. Customers not in this set get a gray start
     * button and cannot take an order.
     */
    private Set<Long> plannedCustomerIds = new HashSet<>();

    /**
     * Metres per customer id. When an entry exists, getView overwrites the distance text that
     * bindDistance wrote.
     */
    private Map<Long, Double> customerDistances = new HashMap<>();
    /**
     * While false, rows have their start button grayed when onlyPlannedRetailers is on.
     */
    private boolean loadingComplete;

    /**
     * Written by bindDistance for the row being bound and read right after in getView, so its
     * value only holds for the current row.
     */
    private boolean outOfRange;

    public void setAccuracy(Float accuracy) {
        this.locationAccuracy = accuracy;
    }
    /**
     * A null set is replaced with an empty one, so the contains checks in getView stay valid.
     */
    public void setPlannedCustomerIds(Set<Long> ids) {
        this.plannedCustomerIds = ids;
        if(this.plannedCustomerIds==null){
            this.plannedCustomerIds = new HashSet<>();
        }
    }
    /**
     * A true value closes the waiting dialog opened by showLocationDialog. The refresh then
     * rebinds the rows so their distances use the new position.
     */
    public void setLocationAvailable(boolean fetched) {

        this.locationFetched = fetched;

        // ✅ Close dialog when fetched
        if (fetched && locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
            locationDialog = null;
        }

        notifyDataSetChanged(); // drive UI update
    }
    /**
     * Starts with customers and filteredCustomers pointing at the same list. It loads the visit
     * state from preferences so the first bind already knows which customer is in a visit.
     */
    public CustomerListAdapter(Context context, List<CustomerDTO> dtos, boolean noMorePages, boolean showDistance, boolean showTakeOrder, boolean skipVisitCheck, boolean viewOnly) {
        // The list is not passed to ArrayAdapter; getCount and getItem are overridden to read
        // customers instead.
        super(context, R.layout.listitem_customer);
        this.context = context;
        this.customers = dtos;
        this.filteredCustomers = dtos;
        this.noMorePages = noMorePages;
        this.showDistance = showDistance;
        this.skipVisitCheck = skipVisitCheck;
        this.viewOnly = viewOnly;
        this.showTakeOrder = showTakeOrder;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null list, both fields share one new empty list.
        if (this.customers == null) this.customers = filteredCustomers = new ArrayList<>();
        loadVisitedCustomers();

    }

    /**
     * Null becomes an empty map. Values are metres, as getView's formatting assumes.
     */
    public void setDistances(Map<Long, Double> distances) {
        this.customerDistances = distances;
        if (this.customerDistances == null) {
            this.customerDistances = new HashMap<>();
        }
    }
    public void setPlanLoaded(boolean loadingComplete) {
        this.loadingComplete = loadingComplete;
    }
    public void setLastVisitOrders(Map<Long, RetailerLastVisitOrderDto> lastVisitOrders) {
        this.lastVisitOrders = lastVisitOrders;
        if (this.lastVisitOrders == null) {
            this.lastVisitOrders = new HashMap<>();
        }
    }

    public void setLatitude(Double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public void setLongitude(Double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    /**
     * Stores the limit used by bindDistance, getView and validateDistance; a value of 0 turns
     * those range checks off.
     */
    public void setMinDistance(Double maxDistance) {
        this.maxDistance = maxDistance;
    }

    public void setOnLoadMoreListener(BooleanCallback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The listener receives taps on the stop-visit button.
     */
    public void setOnCheckInListener(CustomerActionListener actionListener) {
        this.actionListener = actionListener;
    }
    public void setOnRefreshListener(VisitListener visitListener) {
        this.visitListener = visitListener;
    }
    public void setPendingDistances(Map<Long, Double> pendingDistances) {
        this.pendingDistances = pendingDistances;
        if (this.pendingDistances == null) {
            this.pendingDistances = new HashMap<>();
        }
    }
    private double visitLatitude;  // saved latitude when visit starts
    private double visitLongitude; // saved longitude when visit starts

    // Setter methods
    public void setVisitLatitude(double visitLatitude) {
        this.visitLatitude = visitLatitude;
    }

    public void setVisitLongitude(double visitLongitude) {
        this.visitLongitude = visitLongitude;
    }
    /**
     * Customer ids treated as already ordered; a match counts as hasOrder in getView.
     * setVisitedCustomerIds fills it and turns null into an empty set.
     */
    private Set<Long> orderedCustomerIds = new HashSet<>();

    public void setVisitedCustomerIds(Set<Long> orderedCustomerIds) {
        this.orderedCustomerIds = orderedCustomerIds != null ? orderedCustomerIds : new HashSet<>();
    }
    /**
     * Captures the check-in position, stores the engagement string, records the visit and marks
     * the row visited. It then optionally notifies the listener and opens the order flow before
     * refreshing. The final notifyDataSetChanged reloads visitedCustomers from the string just
     * written, which switches this row to the stop button and grays the start button on every
     * other row.
     */
    private void saveVisit(CustomerDTO item, boolean notifyListener, boolean openOrderFlowAfter) {
        setCustomerLatitudeAndLongitude();

        // Fields in order are: type name, customer id, epoch millis, longitude, latitude, a random
        // visit id, and a trailing null that string concatenation writes as the text null.
        // loadVisitedCustomers relies on the customer id being the second field.
        String engagement = VisitType.VISIT_FOR_CUSTOMER.getName() + ","
                + item.getId() + ","
                + System.currentTimeMillis() + ","
                + currentLongitude + ","
                + currentLatitude + ","
                + UUID.randomUUID().toString() + ","  // Unique visitId
                + null;

        // Overwrites any earlier engagement, so only one visit is tracked at a time.
        PrefStore.putString(getContext(),
                "PREF_ENGAGEMENT", engagement);
        recordVisit(item);
        // Sets the in-memory visited flag so the card background changes on the next bind without
        // waiting for new data.
        if(item.getCustomerInfo()!=null) {
            item.getCustomerInfo().setIsVisited(true);
        }

        // ✅ Notify listener only when visit starts
        if (notifyListener) {
            if (visitListener != null) {
                visitListener.onVisitStarted();
            }
        }

        // ✅ Open order flow only when user clicked Take Order
        if (openOrderFlowAfter) {
            openOrderFlow(item);
        }

        notifyDataSetChanged();
    }

    /**
     * Copies the current location into the check-in fields that getCheckInLatitude and
     * getCheckInLongitude return.
     */
    private void setCustomerLatitudeAndLongitude() {
        setVisitLatitude(currentLatitude);
        setVisitLongitude(currentLongitude);

    }

    /**
     * Saves a VisitRecord holding a new CustomerDTO that carries only the id, together with
     * today's formatted date, then stamps the store's last-visit time. Items without an id are
     * skipped entirely.
     */
    private void recordVisit(CustomerDTO item) {
        if (item != null && item.getId() != null) {
            VisitRecord record = new VisitRecord();
            CustomerDTO customer = new CustomerDTO();
            customer.setId(item.getId());
            record.setCustomer(customer);
            record.setVisitDate(DateUtils.formatDate(Calendar.getInstance()));
            VisitStore store = new VisitStore(context);
            store.save(record);
            store.setLastVisitTime(Calendar.getInstance());
        }
    }

    /**
     * Implemented by the host to end a visit when the stop button is tapped.
     */
    public interface CustomerActionListener {
        void onStopVisit(CustomerDTO customerDTO);
    }
    /**
     * Called after a visit has been saved from a start or take-order tap.
     */
    public interface VisitListener {
        void onVisitStarted();
    }

    /**
     * Counts the rows currently shown, not the source list.
     */
    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public CustomerDTO getItem(int position) {
        return customers.get(position);
    }

    public double getCheckInLatitude() {
        return visitLatitude;
    }

    public double getCheckInLongitude() {
        return visitLongitude;
    }

    /**
     * Created on first use and then reused, so every search goes through the same filter.
     */
    public Filter getFilter() {
        if(filter==null)
            filter = new CustomerFilter();
        return filter;
    }

    /**
     * Binds one row in a fixed order: reload flags, apply permission visibility, reset recycled
     * state and fill the text. It then computes distance and range in bindDistance, applies the
     * visit and take-order rules that can override bindDistance's tints, and finally wires the
     * click handlers. Because the handlers read tints back to decide whether an action is allowed,
     * the order of these tint writes decides what a tap does.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;

        // New rows inflate the layout and cache their views in a ViewHolder tag; recycled rows
        // reuse that tag. Every view below must therefore be reset rather than assumed to hold its
        // default.
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_customer, null);
            holder = new ViewHolder();

            holder.cardLayout = (LinearLayout) view.findViewById(R.id.ll_customer_card);
            holder.customerImage = (ImageView) view.findViewById(R.id.iv_customer);
            holder.nameText = (TextView) view.findViewById(R.id.tv_customer_name);
            holder.typeText = view.findViewById(R.id.tv_retailer_type_name);
            holder.addressText =  view.findViewById(R.id.tv_customer_address);
            holder.lastOrderText =  view.findViewById(R.id.tv_customer_last_order);
            holder.lastOrderAmountText= view.findViewById(R.id.tv_customer_last_order_amount);
            holder.plannedText =  view.findViewById(R.id.tv_planned);
            holder.todayText =  view.findViewById(R.id.tv_today);
            holder.visitedText = view.findViewById(R.id.tv_visited);
            holder.tagLayout =  view.findViewById(R.id.ll_tag);
            holder.distanceLayout =  view.findViewById(R.id.ll_distance);
            holder.distanceText =  view.findViewById(R.id.tv_distance);

            holder.addOrderButton =  view.findViewById(R.id.iv_order_add);
            holder.takeOrderText =  view.findViewById(R.id.tv_take_order);
            holder.historyButton =  view.findViewById(R.id.iv_customer_history);

            holder.startVisitButton = view.findViewById(R.id.iv_start_visit);
            holder.stopVisitButton = view.findViewById(R.id.iv_visit_stop);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // LOAD FLAGS
        loadOrderFlags(context);
        // Both flag loaders run on every bind, so permission and setting changes take effect on
        // the next refresh. anyOrderView must be loaded here before it is read below.
        loadVisitFlags(context);
        // Check user permission
        boolean canCreateOrders = PermissionUtils.hasAnyPermission(
                context,
                ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_CREATE_ORDER,
                ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_CREATE_ORDER,
                ViewPermission.SECONDARY_ORDER_OLD_CREATE_ORDER,
                ViewPermission.SECONDARY_ORDER_SELLING_PRICE_CREATE_ORDER,
                ViewPermission.CREATE_RETAILER_TO_DEALER_ORDER,
                ViewPermission.CREATE_CUSTOMER_PRODUCT_DELIVERY_BY_ORDER
        );
        // ---------------------------------------------------------
        // 1) DEFAULT VISIBILITY
        // ---------------------------------------------------------
        holder.takeOrderText.setVisibility(View.VISIBLE);
        holder.historyButton.setVisibility(View.VISIBLE);

        // This is hidden only when the user holds none of the four secondary-order create
        // permissions, nor the dealer order or order by serial permission.
        if (!canCreateOrders) {
            holder.takeOrderText.setVisibility(View.GONE);
        }

        // History stays visible only with one of the four view-order permissions. A user holding
        // only the dealer-view permission therefore has no button to reach dealer history.
        if (!anyOrderView) {
            holder.historyButton.setVisibility(View.GONE);
        }

        // Without the engagement permission the start button is hidden here, and again after it is
        // made visible for the row further down.
        boolean canStartVisit = PermissionUtils.hasPermission(context, ViewPermission.CREATE_CUSTOMER_ENGAGEMENT);

        if (!canStartVisit) {
            holder.startVisitButton.setVisibility(View.GONE);
        }

        CustomerDTO item = getItem(position);

        // Reset UI
        holder.nameText.setVisibility(View.GONE);
        holder.typeText.setVisibility(View.GONE);
        holder.customerImage.setImageResource(R.drawable.ic_customer);
        // The last-order lines show only to users who can create some kind of order.
        holder.lastOrderText.setVisibility(canCreateOrders ? View.VISIBLE : View.GONE);
        holder.lastOrderAmountText.setVisibility(canCreateOrders ? View.VISIBLE : View.GONE);
        holder.todayText.setVisibility(View.GONE);
        holder.plannedText.setVisibility(View.GONE);
        holder.visitedText.setVisibility(View.GONE);
        // Default enabled tints. Later steps gray them out when a rule blocks the action.
        ViewCompat.setBackgroundTintList(holder.startVisitButton, ColorStateList.valueOf(context.getColor(R.color.colorCustomerListButtonBackground)));
        ImageViewCompat.setImageTintList(holder.startVisitButton, ColorStateList.valueOf(context.getColor(R.color.colorPrimary)));
        holder.takeOrderText.setTextColor(context.getColor(R.color.colorPrimary));
        ViewCompat.setBackgroundTintList(holder.takeOrderText, ColorStateList.valueOf(context.getColor(R.color.colorLightGray)));
        // bindDistance also shows the distance layout whenever it computes a distance, even when
        // showDistance is false.
        if (showDistance) {
            holder.distanceLayout.setVisibility(View.VISIBLE);
        }
        if (item != null) {
            if (CollectionUtils.isNotEmpty(item.getCustomerName())) {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(UiUtils.formatName(context,
                        item.getCustomerName()));
            }
            if(item.getCustomerType()!=null){
                CustomerTypeDTO type = item.getCustomerType();
                if(CollectionUtils.isNotBlank(item.getCustomerType().getCustomerTypeName())){
                    holder.typeText.setVisibility(View.VISIBLE);
                    holder.typeText.setText(String.format("%s", type.getCustomerTypeName()));
                }
            }
            if(item.getAddress() != null) {
                holder.addressText.setVisibility(View.VISIBLE);
                // The location icon is sized to the text height. setCompoundDrawables uses the
                // bounds as set, unlike the intrinsic-bounds variant used below.
                int iconSize = (int) holder.addressText.getTextSize();

                // mutate gives this row its own drawable state, so the tint does not spread to
                // other uses of the same resource.
                Drawable locIcon = ContextCompat
                        .getDrawable(context, R.drawable.ic_location)
                        .mutate();

                DrawableCompat.setTint(
                        locIcon,
                        ContextCompat.getColor(context, R.color.colorTextGray)
                );

                locIcon.setBounds(0, 0, iconSize, iconSize);

                holder.addressText.setCompoundDrawables(locIcon, null, null, null);
                holder.addressText.setText(item.getAddress());
            } else {
                // Without an address, the icon is removed.
                holder.addressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // LAST VISIT ORDER INFO
            RetailerLastVisitOrderDto lastVisitOrderDto =
                    lastVisitOrders.get(item.getId());

            // No entry for this customer, or an empty order date, shows the placeholder string and
            // clears the amount.
            if (lastVisitOrderDto == null || CollectionUtils.isEmpty(lastVisitOrderDto.getOrderDate())
            ) {

                holder.lastOrderText.setText(
                        context.getString(R.string.customer_last_order_empty)
                );
                holder.lastOrderAmountText.setText("");

            } else {

                String relativeDate =
                        formatLastOrderAge(lastVisitOrderDto);

                holder.lastOrderText.setText(relativeDate);

                // A non-null amount gets a currency prefix; a null amount shows 0.0 without it.
                holder.lastOrderAmountText.setText(
                        lastVisitOrderDto.getOrderAmount() != null
                                ? "৳ " + lastVisitOrderDto.getOrderAmount()
                                : "0.0"
                );
            }


            // The today badge appears only outside view-only mode, with visit checks enabled and
            // isToday true.
            if(!viewOnly){
                if(!skipVisitCheck
                        &&
                        item.getCustomerInfo()!=null
                        &&
                        CollectionUtils.isTrue(item.getCustomerInfo().getIsToday())) {
                    holder.todayText.setVisibility(View.VISIBLE);
                }
            }
            if (!viewOnly && !skipVisitCheck
                    && item.getCustomerInfo()!=null) {
                if (CollectionUtils.isTrue(item.getCustomerInfo().getIsPlanned())) {
                    holder.plannedText.setVisibility(View.VISIBLE);
                }
            }
            // ---------------------------------------------------------
            // IF RETAILER IS VISITED GIVE NEW CARD LAYOUT
            // ---------------------------------------------------------
            if (item.getCustomerInfo()!=null && CollectionUtils.isTrue(item.getCustomerInfo().getIsVisited())) {
                // Visited — highlighted card design
                holder.cardLayout.setBackgroundResource(R.drawable.customer_list_card_background_visited);
            } else {
                // Not visited — normal card
                holder.cardLayout.setBackgroundResource(R.drawable.customer_list_card_background);
            }
           // Do not Show Stop Visit
            holder.stopVisitButton.setVisibility(View.GONE);
            // Start is made visible for this row before bindDistance tints it; the permission
            // check then hides it again if needed.
            holder.startVisitButton.setVisibility(View.VISIBLE);
            // bindDistance sets the range tints and the outOfRange field, so it must run before
            // the take-order block that reads both.
            boolean distanceMissing =
                    bindDistance(holder, item);
            if (!canStartVisit) {
                holder.startVisitButton.setVisibility(View.GONE);
            }

            // visitedByDate is true only for the customer whose id is in the stored engagement.
            // hasVisit is true when any engagement is stored.
            boolean visitedByDate = isVisitedToday(item);
            boolean hasVisit = hasVisitedCustomers();     // local cache

            // hasOrder is true when the row's visited flag is set or its id is in
            // orderedCustomerIds.
            boolean hasOrder = (item.getCustomerInfo()!=null
                    &&CollectionUtils.isTrue(item.getCustomerInfo().getIsVisited()));
            hasOrder = hasOrder || orderedCustomerIds.contains(item.getId());
            // ---- VISIT LOGIC ----
            if (visitedByDate) {
                // CASE: VISITED → Show STOP VISIT button
                holder.startVisitButton.setVisibility(View.GONE);  // hide start
                holder.stopVisitButton.setVisibility(View.VISIBLE); // show stop
                // A customer in a visit gets an enabled take-order tint here, after bindDistance
                // ran. The later rules can still gray it, unless outOfRange makes the code skip
                // them.
                ViewCompat.setBackgroundTintList(holder.takeOrderText, ColorStateList.valueOf(context.getColor(R.color.colorCustomerListButtonBackground)));
                holder.takeOrderText.setTextColor(context.getColor(R.color.colorPrimary));

            } else {
                // CASE: NOT VISITED → Show START VISIT button
                holder.stopVisitButton.setVisibility(View.GONE);   // hide stop
                // Example: visitOncePerDay is on, the id is in orderedCustomerIds and no
                // engagement is stored. The start button is grayed, and handleVisitStart then
                // ignores taps on it.
                if (hasVisit||(visitOncePerDay && hasOrder)) {
                    ViewCompat.setBackgroundTintList(holder.startVisitButton, ColorStateList.valueOf(context.getColor(R.color.colorLightGray)));
                    ImageViewCompat.setImageTintList(holder.startVisitButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorWhite)));
                }
            }
            // Compares this customer's own last order date with today, independent of
            // lastVisitOrders.
            boolean alreadyOrderedToday  = DateUtils.isToday(
                    DateUtils.toCalendar(item.getLastOrderDate())
            );
            // Each rule below can only clear allowTakeOrder, so a single match leaves take order
            // gray.
            boolean allowTakeOrder = true;
            // Customers outside the plan are blocked only when the setting is on and the customer
            // id is known.
            if (onlyPlannedRetailers
                    && item.getId() != null
                    && !plannedCustomerIds.contains(item.getId())) {
                ViewCompat.setBackgroundTintList(holder.startVisitButton, ColorStateList.valueOf(context.getColor(R.color.colorLightGray)));
                ImageViewCompat.setImageTintList(holder.startVisitButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorWhite)));
                allowTakeOrder = false;
            }

            if (orderOncePerDay && alreadyOrderedToday) {
                allowTakeOrder = false;
            }
            // Another customer's visit in progress blocks ordering for this row.
            if (hasVisit&&!visitedByDate) {
                allowTakeOrder = false;
            }
            // With a limit set, a distance that could not be computed blocks ordering.
            if (maxDistance !=null && maxDistance !=0  && distanceMissing) {
                allowTakeOrder = false;
            }

            if (visitOncePerDay && hasOrder&&!visitedByDate) {
                allowTakeOrder = false;
            }

            // Skipped when bindDistance marked the row out of range, so the tints written earlier
            // in this bind are left as they are. Example: a row in range, planned, with no order
            // today and no other visit gets the enabled take-order tint.
            if(!outOfRange)
            if (allowTakeOrder) {
                ViewCompat.setBackgroundTintList(holder.takeOrderText, ColorStateList.valueOf(context.getColor(R.color.colorCustomerListButtonBackground)));
                holder.takeOrderText.setTextColor(context.getColor(R.color.colorPrimary));
            } else {
                ViewCompat.setBackgroundTintList(holder.takeOrderText, ColorStateList.valueOf(context.getColor(R.color.colorLightGray)));
                holder.takeOrderText.setTextColor(context.getColor(R.color.colorWhite));
            }
            // Retailer Image
            Picasso.get()
                    .load(CollectionUtils.toImageUrl(item.getImage()))
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_customer))
                    .error(context.getResources().getDrawable(R.drawable.ic_customer))
                    .into(holder.customerImage);
            // Distances from setDistances replace the text bindDistance wrote, while keeping the
            // colour bindDistance chose.
            Double distance = customerDistances.get(item.getId()); // metres

            Double distanceKm = null;

            if (distance != null) {

                // Above 99 m the value shows in km with two decimals, so 150 m becomes 0.15 km. At
                // 99 m or less it stays in whole metres, so 42.6 shows as 43 m. Both formats use
                // the default locale.
                if (distance > 99) {

                    // distance is already in metres

                    distanceKm = Double.valueOf(distance / 1000.0);

                    holder.distanceText.setText(
                            String.format("%.2f", distanceKm) + " km"
                    );

                } else {

                    holder.distanceText.setText(
                            String.format("%.0f", distance) + " m"
                    );
                }
            }

            final CustomerDTO finalDtoOrder2 = item;
            // Listeners are reattached on every bind so a recycled row acts on its current item
            // and holder.
            holder.addOrderButton.setOnClickListener(v -> onOrderAddClick(finalDtoOrder2, v));
            final CustomerDTO finalDtoOrder3 = item;
            final ViewHolder holder2 = holder;
            holder.takeOrderText.setOnClickListener(v -> onTakeOrderClick(holder2, finalDtoOrder3, v));
            final CustomerDTO finalDtoOrder9 = item;
            holder.historyButton.setOnClickListener(v -> onHistoryClick(finalDtoOrder9, v));
            final CustomerDTO finalDtoOrder7 = item;
            final ViewHolder holder5 = holder;
            holder.startVisitButton.setOnClickListener(v -> onStartVisitClick(holder5, finalDtoOrder7, v));
            final CustomerDTO finalDtoOrder8 = item;
            holder.stopVisitButton.setOnClickListener(v -> onStopVisitClick(finalDtoOrder8, v));
            if(holder.startVisitButton.getVisibility() == View.GONE && holder.stopVisitButton.getVisibility() == View.GONE){
                if(holder.takeOrderText.getVisibility() == View.VISIBLE){
                }
            }

        }

        // if last position and more pages remain, let loadMoreListener know
        if (position == filteredCustomers.size() - 1 && !noMorePages) {
            // Fires each time the last position of filteredCustomers is bound while more pages
            // exist, so it can be called again when that row is rebound.
            if (loadMoreListener != null) {
                loadMoreListener.onResult(true);
            }
        }

// ---------- ENABLE TAKE ORDER ONLY AFTER LOCATION FETCH ----------
        if (!loadingComplete) {
            // While the plan is loading, the start button is grayed for plan-restricted users.
            // handleVisitStart ignores taps until a bind after setPlanLoaded(true) restores the
            // tint.
            if(onlyPlannedRetailers) {
                ViewCompat.setBackgroundTintList(holder.startVisitButton, ColorStateList.valueOf(context.getColor(R.color.colorLightGray)));
                ImageViewCompat.setImageTintList(holder.startVisitButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorWhite)));
                Log.d("asdDDD", "from here");
            }
        }
        return view;
    }
    /**
     * Caches the row views, looked up once per inflated row.
     */
    static class ViewHolder {
        LinearLayout cardLayout;

        ImageView customerImage;
        TextView nameText;
        TextView typeText;
        TextView addressText;

        TextView lastOrderText;
        TextView lastOrderAmountText;

        TextView todayText;
        TextView plannedText;
        TextView visitedText;
        LinearLayout tagLayout;

        LinearLayout distanceLayout;
        TextView distanceText;

        ImageView addOrderButton;
        TextView takeOrderText;
        ImageView historyButton;

        ImageView startVisitButton;
        ImageView stopVisitButton;
    }

    // Returns true when the distance to the retailer could not be calculated
    private boolean bindDistance(ViewHolder holder, CustomerDTO item) {

        // Default UI
        holder.distanceText.setText("...");
        // Starts with a placeholder and green text; only a computed distance replaces them.
        holder.distanceText.setTextColor(
                context.getResources().getColor(R.color.colorGreen)
        );

        boolean isOutOfRange = false;
        boolean distanceMissing = true;
        // Reset for each row so the previous row's result does not carry over.
        outOfRange = false;

        // A customer without coordinates is measured from 0,0. When a limit exists,
        // isInvalidLocation then decides the range outcome.
        double retailerLat = 0.0;
        double retailerLng = 0.0;

        if (item != null && item.getLatitude() != null && item.getLongitude() != null) {
            retailerLat = item.getLatitude();
            retailerLng = item.getLongitude();
        }

        // Argument order is both latitudes first, then both longitudes.
        Double distance = CollectionUtils.getDistanceInMeter(retailerLat, currentLatitude, retailerLng, currentLongitude);
        if (distance != null) {
            // Accuracy is subtracted only when it is smaller than the distance. For example, 120 m
            // with 30 m accuracy becomes 90 m, while 20 m with 30 m accuracy stays 20 m.
            if (locationAccuracy < distance) {
                distance -= locationAccuracy;
            }
        }
        // For a customer in a visit, range results leave the start tint untouched.
        boolean isVisited = isVisitedToday(item);
        if (distance != null) {

            // Check if within range
            if (maxDistance != null
                    && maxDistance != Double.MAX_VALUE
                    && maxDistance != 0) {

                // With a limit set, unknown retailer coordinates count as out of range. Otherwise
                // the adjusted distance must not exceed the limit, so 500 m against a 500 m limit
                // is in range.
                if (CollectionUtils.isInvalidLocation(retailerLat, retailerLng)) {
                    isOutOfRange = true;
                } else {
                    isOutOfRange = (distance > maxDistance);
                }

            } else {

                // No max distance set
                if (CollectionUtils.isInvalidLocation(retailerLat, retailerLng)) {
                    isOutOfRange = false;
                } else {
                    isOutOfRange = false;
                }
            }

            holder.distanceLayout.setVisibility(View.VISIBLE);

            if (isOutOfRange) {
                // -----------------------------
                // OUT OF RANGE - RED UI
                // -----------------------------
                holder.distanceText.setTextColor(
                        context.getResources().getColor(R.color.colorRed)
                );

                // Disable Start Visit button
                if(!isVisited) {
                    ViewCompat.setBackgroundTintList(holder.startVisitButton, ColorStateList.valueOf(context.getColor(R.color.colorLightGray)));
                    ImageViewCompat.setImageTintList(holder.startVisitButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorWhite)));
                }
                // Disable Take Order button
                ViewCompat.setBackgroundTintList(holder.takeOrderText, ColorStateList.valueOf(context.getColor(R.color.colorLightGray)));
                holder.takeOrderText.setTextColor(context.getColor(R.color.colorWhite));
                // getView reads this to skip its take-order rules for this row.
                outOfRange = true;

            } else {
                // -----------------------------
                // IN RANGE - GREEN UI
                // -----------------------------
                holder.distanceText.setTextColor(
                        context.getResources().getColor(R.color.colorGreen)
                );
                if(!isVisited) {
                    ViewCompat.setBackgroundTintList(holder.startVisitButton, ColorStateList.valueOf(context.getColor(R.color.colorCustomerListButtonBackground)));
                    ImageViewCompat.setImageTintList(holder.startVisitButton, ColorStateList.valueOf(context.getColor(R.color.colorPrimary)));
                }
                // Enable Take Order button
                ViewCompat.setBackgroundTintList(holder.takeOrderText, ColorStateList.valueOf(context.getColor(R.color.colorCustomerListButtonBackground)));
                holder.takeOrderText.setTextColor(context.getColor(R.color.colorPrimary));
            }

            // Show distance text
            try {
                // Above 1000 m, the km value is rounded to two decimals. For
                // example, 1850 m becomes 1.85 and is passed as "1.85".
                if (distance > 1000) {
                    // Example: 1234 m gives 1.234 km; 123.4 rounds to 123, so 1.23 is passed to
                    // the string resource.
                    Double km = (double) distance / 1000;
                    double roundedKm =
                            (Math.round(km * 100.0) / 100.0);

                    holder.distanceText.setText(
                            UiUtils.getStringWithArg(
                                    context,
                                    R.string.distance_in_km,
                                    Double.toString(roundedKm)
                            )
                    );

                } else {

                    // At or below 1000 m the metres are rounded to a whole number: 999.6 becomes
                    // 1000 and is shown in the metre format.
                    long metre = Long.valueOf(
                                    Math.round(distance));

                    holder.distanceText.setText(
                            UiUtils.getStringWithArg(
                                    context,
                                    R.string.distance_in_meter,
                                    Long.toString(metre)
                            )
                    );
                }

            } catch (Exception e) {
                // A formatting failure is only logged; distanceMissing still becomes false because
                // a distance exists.
                e.printStackTrace();
            }
            distanceMissing = false;

        } else {

            // Distance null: current or retailer location missing

            if (maxDistance != null && maxDistance != 0) {
                // If max distance exists but distance cannot fetch, treat as out of range

                if (!isVisited) {
                    // With a limit set, a missing distance grays both actions, which matches the
                    // distanceMissing rule in getView.
                    ViewCompat.setBackgroundTintList(holder.startVisitButton, ColorStateList.valueOf(context.getColor(R.color.colorLightGray)));
                    ImageViewCompat.setImageTintList(holder.startVisitButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorWhite)));
                }

                ViewCompat.setBackgroundTintList(holder.takeOrderText, ColorStateList.valueOf(context.getColor(R.color.colorLightGray)));
                holder.takeOrderText.setTextColor(context.getColor(R.color.colorWhite));
            }
        }
        return distanceMissing;
    }

    /**
     * Starts HomeActivity only from an Activity context, passing a MenuItem2 under
     * MIDDLEWARE_BUNDLE with AS_MIDDLEWARE set. The destination follows permission priority:
     * selling price, then TP no discount, otherwise TP discount.
     */
    private void onOrderAddClick(CustomerDTO item, View v) {
        if (context instanceof Activity) {
            int destId;
            if (PermissionUtils.hasAnyPermission(context, ViewPermission.SECONDARY_ORDER_SELLING_PRICE_CREATE_ORDER)) {
                destId = R.id.dest_akij_order_product_list;
            } else if (PermissionUtils.hasAnyPermission(context, ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_CREATE_ORDER)) {
                destId = R.id.dest_product_order_list_grid_view_tp_no_discount;
            } else {
                PermissionUtils.hasAnyPermission(context, ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_CREATE_ORDER);
                destId = R.id.dest_order_product_list_grid_view_tp_discount;
            }
            Intent intent = new Intent(context, HomeActivity.class);
            Bundle args = new Bundle();
            args.putSerializable("CUSTOMER_DETAILS_KEY", item);
            args.putBoolean("IS_PRIMARY", false);
            MenuItem2 menuItem = new MenuItem2(
                    R.string.customer_menu_add_order,
                    R.drawable.ic_order_add,
                    destId,
                    args
            );
            Bundle bundle = new Bundle();
            bundle.putBoolean("AS_MIDDLEWARE", true);
            bundle.putSerializable("MIDDLEWARE_BUNDLE", menuItem);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * A gray take-order tint makes the tap do nothing. If this customer has no visit in progress,
     * the tap starts one and opens the order flow after saving it; otherwise the order flow opens
     * directly.
     */
    private void onTakeOrderClick(ViewHolder holder, CustomerDTO item, View v){
        ColorStateList tint = ViewCompat.getBackgroundTintList(holder.takeOrderText);
        if (tint != null && tint.getDefaultColor() == context.getColor(R.color.colorLightGray)) {
            // Disabled → do nothing
            return;
        }
        if (!isVisitedToday(item)) {
            handleVisitStart(holder, item, true);
            return;
        }
        openOrderFlow(item);
    }
    private void onStartVisitClick(ViewHolder holder, CustomerDTO item, View v){
        handleVisitStart(holder, item, false);
    }

    private void onHistoryClick(CustomerDTO item, View v){
        showOrderHistory(item);
    }

    private void onStopVisitClick(CustomerDTO item, View v){
        actionListener.onStopVisit(item);
    }

    /**
     * Runs the start checks in this order: gray start tint, location not yet fetched (which shows
     * the waiting dialog), invalid current location, then validateDistance. A failed location or
     * distance check grays the buttons on this holder directly, and that lasts until the row is
     * rebound.
     */
    private void handleVisitStart(ViewHolder holder, CustomerDTO item, boolean openOrderFlowAfter) {

        // 🚫 If button is disabled → do nothing
        ColorStateList tint = ViewCompat.getBackgroundTintList(holder.startVisitButton);
        if (tint != null && tint.getDefaultColor() ==
                context.getColor(R.color.colorLightGray)) {
            return;
        }

        // ⏳ If location not fetched → show dialog
        if (!locationFetched) {
            showLocationDialog();
            return;
        }

        // ❌ No location
        if (CollectionUtils.isInvalidLocation(currentLatitude, currentLongitude)) {

            ViewCompat.setBackgroundTintList(holder.startVisitButton, ColorStateList.valueOf(context.getColor(R.color.colorLightGray)));
            ImageViewCompat.setImageTintList(holder.startVisitButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorWhite)));

            ViewCompat.setBackgroundTintList(holder.takeOrderText, ColorStateList.valueOf(context.getColor(R.color.colorLightGray)));
            holder.takeOrderText.setTextColor(context.getColor(R.color.colorWhite));
            return;
        }

        // ❌ Invalid distance
        if (!validateDistance(item)) {

            ViewCompat.setBackgroundTintList(holder.startVisitButton, ColorStateList.valueOf(context.getColor(R.color.colorLightGray)));
            ImageViewCompat.setImageTintList(holder.startVisitButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorWhite)));
            return;
        }

        // ✅ Save visit
        saveVisit(item, true, openOrderFlowAfter);
    }

    /**
     * Unless skipVisitSummary is set, customer details are started first and an order screen is
     * launched right after it. The order screen follows permission priority: any secondary-order
     * create, then dealer order, then order by serial; with none of these, only the details screen
     * opens.
     */
    private void openOrderFlow(CustomerDTO item) {

        if(!skipVisitSummary)
            openCustomerDetails(item);

        if (canCreateOrder()) {
            openOrderAdd(item);

        } else if (PermissionUtils.hasPermission(context, ViewPermission.CREATE_RETAILER_TO_DEALER_ORDER)) {
            openDealerOrderAdd(item);

        } else if (PermissionUtils.hasPermission(context, ViewPermission.CREATE_CUSTOMER_PRODUCT_DELIVERY_BY_ORDER)) {
            openSerialOrderAdd(item);
        }
    }
    /**
     * The old create-order permission takes priority over the middleware screens.
     */
    private void openOrderAdd(CustomerDTO item) {
        if (isOldCreateOrder()) {
            openPrimaryOrderAdd(item);
        } else {
            openOrderMiddleware(item);
        }
    }
    private void openCustomerDetails(CustomerDTO item) {
        Context ctx = context;

        Intent intent = new Intent(
                ctx,
                CustomerDetailsActivity.class
        );

        intent.putExtra("CUSTOMER_DETAILS_KEY",item);
        ctx.startActivity(intent);
    }
    private void openDealerOrderAdd(CustomerDTO item) {
        Context ctx =context;

        Intent intent = new Intent(ctx, OrderAddActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", false);
        intent.putExtra("FOR_DEALER_ORDER", true);
        intent.putExtra("CUSTOMER_DETAILS_KEY", item);
        ctx.startActivity(intent);
    }

    private void openSerialOrderAdd(CustomerDTO item) {
        Context ctx = context;
        Intent intent = new Intent(ctx, OrderAddActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", false);
        intent.putExtra("ORDER_TYPE", "ORDER_BY_SERIAL");
        intent.putExtra("CUSTOMER_DETAILS_KEY", item);
        ctx.startActivity(intent);
    }
    /**
     * Wraps the destination in a MenuItem2 that HomeActivity receives under MIDDLEWARE_BUNDLE. The
     * destination priority is selling price, then TP no discount, then TP discount; with none of
     * these, the TP discount destination is still used.
     */
    private void openOrderMiddleware(CustomerDTO item) {
        Context ctx = context;

        Intent intent = new Intent(ctx, HomeActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("CUSTOMER_DETAILS_KEY", item);
        args.putBoolean("IS_PRIMARY", false);

        MenuItem2 menuItem;
        int destId;

        if(isSellingPriceCreateOrder()){
            destId = R.id.dest_akij_flour_order_product_list;
        } else if (isTpNoDiscountCreateOrder()) {
            destId = R.id.dest_product_order_list_grid_view_tp_no_discount;
        } else if (isTpDiscountCreateOrder()) {
            destId = R.id.dest_order_product_list_grid_view_tp_discount;
        }else{
            destId = R.id.dest_order_product_list_grid_view_tp_discount;
        }
        menuItem = new MenuItem2(
                R.string.customer_menu_add_order,
                R.drawable.ic_order_add_icon_new,
                destId,
                args
        );

        Bundle bundle = new Bundle();
        bundle.putBoolean("AS_MIDDLEWARE", true);
        bundle.putSerializable("MIDDLEWARE_BUNDLE", menuItem);

        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }
    /**
     * The selling-price view permission picks the separately packaged OrderListActivity, and any
     * of the other three view permissions picks the common one. With none of them, nothing is
     * started.
     */
    private void openOrderHistory(CustomerDTO item) {

        Context ctx = context;
        Intent intent = null;

        if(isSellingPriceViewOrder()){
            intent= new Intent(ctx, com.dalveno.generic.akijFlour.ui.order.OrderListActivity.class);
        }else if(isTpNoDiscountViewOrder() || isOldViewOrder() || isTpDiscountViewOrder()){
             intent = new Intent(ctx, OrderListActivity.class);
        }else {
            return;
        }

        intent.putExtra("IS_PRIMARY_ORDER", false);
        intent.putExtra("ORDER_TYPE", "ORDER_HISTORY_FROM_CUSTOMER");
        intent.putExtra("CUSTOMER_DETAILS_KEY", item);
        ctx.startActivity(intent);
    }

    /**
     * The same list screen, started with the dealer-order flag set.
     */
    private void openDealerOrderHistory(CustomerDTO item) {
        Context ctx = context;
        Intent intent;
        //Dealer Order
        intent = new Intent(ctx, OrderListActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", false);
        intent.putExtra("FOR_DEALER_ORDER", true);
        intent.putExtra("ORDER_TYPE", "ORDER_HISTORY_FROM_CUSTOMER");
        intent.putExtra("CUSTOMER_DETAILS_KEY", item);
        ctx.startActivity(intent);
    }

    private void openPrimaryOrderAdd(CustomerDTO dtoOrder) {
        Context ctx = context;
        Intent i = new Intent(ctx, OrderAddActivity.class);
        i.putExtra("IS_PRIMARY_ORDER", false);
        i.putExtra("CUSTOMER_DETAILS_KEY", dtoOrder);
        ctx.startActivity(i);
    }
    /**
     * The two checks are independent, so a user holding both kinds of view permission gets two
     * history screens started one after the other.
     */
    private void showOrderHistory(CustomerDTO dto) {

        boolean openRetailerOrderHistory =
                    canViewOrders();

        if(openRetailerOrderHistory) {
            openOrderHistory(dto);
        }

        if (PermissionUtils.hasPermission(
                context,
                ViewPermission.VIEW_RETAILER_TO_DEALER_ORDER)
        ) {
            openDealerOrderHistory(dto);
        }
    }


    /**
     * Returns false and shows a toast when the current location is invalid, and a null distance
     * passes. A distance above a positive limit fails with a message only when
     * visitSummaryWithEngagement is on; with that setting off the check passes. Example: a limit
     * of 200 and an adjusted distance of 250 with the setting on shows the message with 200, and
     * no visit is saved.
     */
    private boolean validateDistance(CustomerDTO dto) {
        boolean isValid = false;
        if (CollectionUtils.isInvalidLocation(currentLatitude,
                currentLongitude)) {
            Toast.makeText(
                    getContext(),
                    R.string.user_attendance_location_validation,
                    Toast.LENGTH_LONG
            ).show();
        } else {
             Double distance = CollectionUtils.getDistanceInMeter(
                    dto.getLatitude(),
                    currentLatitude,
                    dto.getLongitude(),
                    currentLongitude
             );
             // Same accuracy adjustment as in bindDistance, so both places judge range on the same
             // number.
             if (distance != null) {
                 if (locationAccuracy < distance) {
                     distance -= locationAccuracy;
                 }
             }
            boolean ok = true;
            if ((distance != null)
                    && maxDistance != null
                    && maxDistance > 0
                    && distance > maxDistance) {
                if(visitSummaryWithEngagement) {
                    ok = false;
                    UiUtils.showMessage(context, UiUtils.getStringWithNumber(context, R.string.max_allowed_distance_validation, maxDistance.intValue()));
                }else{
                    return true;
                }
            }
            isValid = ok;
        }
        return isValid;
    }

    /**
     * Reads each create and view permission into its field and derives anyOrderCreate and
     * anyOrderView as their ORs. It runs on every bind, so the click helpers read the values from
     * the most recent bind.
     */
    private void loadOrderFlags(Context context) {
        //Flag for primary order Add
        this.oldCreateOrder = PermissionUtils.hasPermission(
                context,
                ViewPermission.SECONDARY_ORDER_OLD_CREATE_ORDER
        );
        this.tpDiscountCreateOrder = PermissionUtils.hasPermission(
                context,
                ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_CREATE_ORDER
        );
        this.tpNoDiscountCreateOrder = PermissionUtils.hasPermission(
                context,
                ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_CREATE_ORDER
        );

        this.sellingPriceCreateOrder = PermissionUtils.hasPermission(context, ViewPermission.SECONDARY_ORDER_SELLING_PRICE_CREATE_ORDER);

        this.anyOrderCreate = oldCreateOrder ||
                tpDiscountCreateOrder ||
                tpNoDiscountCreateOrder ||
                sellingPriceCreateOrder;

        //Flag for list order
        this.oldViewOrder = PermissionUtils.hasPermission(
                context,
                ViewPermission.SECONDARY_ORDER_OLD_VIEW_ORDER
        );
        this.sellingPriceViewOrder = PermissionUtils.hasPermission(context, ViewPermission.SECONDARY_ORDER_SELLING_PRICE_VIEW_ORDER);
        this.tpDiscountViewOrder = PermissionUtils.hasPermission(
                context,
                ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_VIEW_ORDER
        );
        this.tpNoDiscountViewOrder = PermissionUtils.hasPermission(
                context,
                ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_VIEW_ORDER
        );
        this.anyOrderView = oldViewOrder ||
                sellingPriceViewOrder ||
                tpDiscountViewOrder ||
                tpNoDiscountViewOrder;
    }

    /**
     * Reads five boolean app settings into fields on every bind.
     */
    private void loadVisitFlags(Context context) {
        this.visitOncePerDay = AppSettingsHelper.getBooleanSetting(
                context,
                SettingKey.ONE_RETAILER_CAN_BE_VISITED_ONLY_ONCE_A_DAY
        );
        this.orderOncePerDay = AppSettingsHelper.getBooleanSetting(
                context,
                SettingKey.EACH_RETAILER_IS_ALLOWED_ONLY_ONE_ORDER_PER_DAY
        );
        this.onlyPlannedRetailers = AppSettingsHelper.getBooleanSetting(
                context,
                SettingKey.ONLY_PLANNED_RETAILERS_CAN_BE_VISITED
        );
        this.visitSummaryWithEngagement =AppSettingsHelper.getBooleanSetting(context, SettingKey.VISIT_SUMMARY_CAN_BE_ADDED_WITH_ENGAGEMENT);
        this.skipVisitSummary=AppSettingsHelper.getBooleanSetting(context,SettingKey.SKIP_VISIT_SUMMARY_AND_AUTO_SUBMIT_VISIT_IF_ORDER_PLACED_DURING_VISIT);
    }

    /**
     * True whenever a stored engagement has a readable customer id, whichever customer it belongs
     * to.
     */
    private boolean hasVisitedCustomers() {
        return !visitedCustomers.isEmpty();
    }
    /**
     * Involves no date check; true only when this customer's id matches the stored engagement.
     */
    private boolean isVisitedToday(CustomerDTO dto) {
        if (dto == null || dto.getId() == null) return false;
        Boolean flag = visitedCustomers.get(dto.getId());
        return CollectionUtils.isTrue(flag);
    }

    public boolean canCreateOrder() {
        return this.anyOrderCreate;
    }

    public boolean canViewOrders() {
        return this.anyOrderView;
    }

    public boolean isTpDiscountCreateOrder() {
        return tpDiscountCreateOrder;
    }

    public boolean isTpDiscountViewOrder() {
        return tpDiscountViewOrder;
    }

    public boolean isTpNoDiscountCreateOrder() {
        return tpNoDiscountCreateOrder;
    }

    public boolean isTpNoDiscountViewOrder() {
        return tpNoDiscountViewOrder;
    }

    public boolean isOldCreateOrder() {
        return oldCreateOrder;
    }

    public boolean isOldViewOrder() {
        return oldViewOrder;
    }

    public boolean isSellingPriceCreateOrder() {
        return sellingPriceCreateOrder;
    }

    public boolean isSellingPriceViewOrder() {
        return sellingPriceViewOrder;
    }

    /**
     * Shows a dialog that cannot be cancelled and closes only through setLocationAvailable(true).
     */
    public void showLocationDialog() {
        android.app.AlertDialog.Builder builder =
                new android.app.AlertDialog.Builder(context);

        builder.setMessage("Fetching location...");
        builder.setCancelable(false);

        // Each call replaces the reference, and only the newest dialog is dismissed by
        // setLocationAvailable.
        locationDialog = builder.create();
        locationDialog.show();
    }

    private android.app.AlertDialog locationDialog;

    /**
     * Parses the second comma field of PREF_ENGAGEMENT as the customer id and makes it the only
     * visitedCustomers entry. A missing string, too few fields or a non-numeric id leaves the map
     * empty. Example: a stored string whose second field is 42 yields {42=true}.
     */
    public void loadVisitedCustomers() {

        Long savedRetailerId = null;

        String engagement = PrefStore.getString(getContext(),"PREF_ENGAGEMENT",null);

        if (engagement != null && !engagement.isEmpty()) {

            String[] parts = engagement.split(",");

            if (parts.length > 1) {
                try {
                    savedRetailerId = Long.parseLong(parts[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // Cleared before adding, so a removed engagement clears the visited state of every row.
        visitedCustomers.clear();

        if (savedRetailerId != null) {
            visitedCustomers.put(savedRetailerId, true);
        }
    }

    /**
     * Every refresh, including those from filtering and saveVisit, rereads the stored engagement
     * first so rows bind against the current visit state.
     */
    @Override
    public void notifyDataSetChanged() {
        loadVisitedCustomers();   // refresh visit state
        super.notifyDataSetChanged();
    }
    /**
     * Searches filteredCustomers and publishes the matches into customers. The source list is
     * never changed, so clearing the search restores it.
     */
    public class CustomerFilter extends Filter {

        /**
         * Scores name, code and mobile against all terms through ScoreAccumulator; a null customer
         * skips scoring.
         */
        private double matchScore(CustomerDTO dto, String[] terms) {
            ScoreAccumulator score = new ScoreAccumulator(terms);
            if (dto != null) {
                score.addScore(
                        dto.getCustomerName(),
                        dto.getCustomerCode(),
                        dto.getMobile()
                );
            }
            return score.getTotal();
        }

        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults result = new FilterResults();

            // An empty or null query returns the whole source list.
            if (constraint == null || constraint.length() == 0) {

                result.values = filteredCustomers;
                result.count = filteredCustomers.size();

            } else {

                List<ScoredDistributor<CustomerDTO>> list = new ArrayList<>();
                // Terms are split on single spaces.
                String[] terms = constraint.toString().split(" ");

                for (CustomerDTO dto : filteredCustomers) {

                    double score = matchScore(dto, terms);

                    // Only customers for which isGreater(score, 0) holds are kept.
                    if(CollectionUtils.isGreater(score, 0D)){
                        list.add(new ScoredDistributor(dto, score));
                    }
                }

                // Sorted by the natural order of ScoredDistributor before the customers are pulled
                // back out.
                Collections.sort(list);
                List<CustomerDTO> customerList =
                        ScoreAccumulator.collectValues(list);

                result.values = customerList;
                result.count = customerList.size();
            }

            return result;
        }

        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs this on the UI thread. A null result becomes an empty list so getCount
            // keeps working.
            customers = (List<CustomerDTO>) results.values;
            if (customers == null) {
                customers = new ArrayList<>();
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Turns a yyyy-MM-dd order date into a relative label: today, 1 day ago, N days ago up to 30,
     * then a display date. An unparsable date is returned unchanged.
     */
    private String formatLastOrderAge(RetailerLastVisitOrderDto dto) {


        Calendar orderDate =
                DateUtils.parse(
                        "yyyy-MM-dd",
                        dto.getOrderDate()
                );

        if (orderDate == null) {
            return dto.getOrderDate();
        }

        Calendar now = Calendar.getInstance();

        long diffMillis =
                now.getTimeInMillis() - orderDate.getTimeInMillis();

        // Counts whole days, truncated: 36 hours gives 1 and "1 day ago", while 31 days falls
        // through to formatForDisplay.
        long days = TimeUnit.MILLISECONDS.toDays(diffMillis);

        // avoid negative
        days = Math.max(0, days);

        if (days == 0) {
            return "today";

        } else if (days == 1) {
            return "1 day ago";

        } else if (days <= 30) {
            // Locale.US keeps the number formatting fixed regardless of the device locale.
            return String.format(Locale.US,"%d days ago", days);

        } else {
            return DateUtils.formatForDisplay(orderDate);
        }
    }
}
