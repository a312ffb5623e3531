/*
 * Binds each RoutePlanDay of a month to a list row and fills that row's market container with one
 * coloured text view per detail that has a market. Date taps and market long presses go to
 * listeners the host sets, and only when the adapter was built with an Activity context. Whether
 * dates can be tapped at all is decided once, in the constructor, from two view permissions. Taps
 * on the market area also need the day to have details. setDays replaces the data and rebinds all
 * rows.
 */
package com.dalveno.generic.ui.zaltaRo.routePlan;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.PermissionUtils;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;

import java.util.ArrayList;
import java.util.List;

import enums.ViewPermission;

import utils.CollectionUtils;
import util.UiUtils;

import model.ColoredTextSpan;
import model.RoutePlanDay;

import databinding.MarketLevelAndMarketInfoLayoutBinding;
import databinding.RoutePlanMonthlyListItemBinding;

public class RoutePlanMonthlyAdapter extends RecyclerView.Adapter<RoutePlanMonthlyAdapter.ItemViewHolder> {
    /**
     * Both flags are read once in the constructor, so a permission change while the adapter lives
     * is not picked up. If either flag is true, date clicks are on for every row.
     */
    private final boolean viewDateWise;
    private final boolean viewDayWise;
    /**
     * Never null, because setDays swaps null for an empty list, so getItemCount and
     * onBindViewHolder can index it directly.
     */
    private List<RoutePlanDay> days = new ArrayList<>();
    private Context context;
    private MarketLongClickListener marketLongClickListener;
    private DateClickListener dateClickListener;

    public RoutePlanMonthlyAdapter(Context context) {
        this.context = context;
        viewDateWise = PermissionUtils.hasPermission(context, ViewPermission.VIEW_DATE_WISE_SECONDARY_ROUTE_PLAN);
        viewDayWise = PermissionUtils.hasPermission(context, ViewPermission.VIEW_DAY_WISE_SECONDARY_ROUTE_PLAN);
    }

    /**
     * The click is forwarded only when the constructor's context is an Activity and a listener is
     * set. Otherwise it is dropped without notice.
     */
    private void notifyDateClicked(RoutePlanDay day) {
        if (context instanceof Activity) {
            if (dateClickListener != null) {
                dateClickListener.onDateClick(day);
            }
        }
    }

    /**
     * Always returns true, so the long press counts as consumed even when no listener is set and
     * nothing reacts to it.
     */
    private boolean notifyMarketLongClicked(MonthlyZaltaRoDetails details, View v) {
        if (context instanceof Activity) {
            if (marketLongClickListener != null) {
                marketLongClickListener.onMarketLongClick(details);
            }
        }
        return true;
    }

    /**
     * Used for taps on the market area. It also requires at least one detail entry, so tapping the
     * empty market area of an enabled day does nothing. The date area, handled by handleDateClick,
     * does not need markets.
     */
    private void handleDateClickWithMarkets(RoutePlanDay day, boolean isEnableDateClick, View v) {
        if (day != null && day.isEnabled() && isEnableDateClick && CollectionUtils.isNotEmpty(day.getDetailsList())) {
            notifyDateClicked(day);
        }
    }

    private void handleDateClick(RoutePlanDay day, boolean isEnableDateClick, View v) {
        if (day != null && day.isEnabled() && isEnableDateClick) {
            notifyDateClicked(day);
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        RoutePlanDay day = days.get(position);
        holder.binding.setDay(day);
        // Computed on each bind from the constructor flags. It goes to the layout and is captured,
        // together with day, by the click lambdas below.
        boolean isEnableDateClick = viewDateWise || viewDayWise;
        holder.binding.setDateClickEnabled(isEnableDateClick);
        if (day != null) {
            List<MonthlyZaltaRoDetails> detailsList = day.getDetailsList();
            boolean isMarketAdded = CollectionUtils.isNotEmpty(detailsList);
            holder.binding.setMarketAdded(isMarketAdded);
            // Rows are recycled, so the market views left from a previously bound day must be
            // cleared before this day's are added, or they would pile up.
            holder.binding.marketContainer.removeAllViews();
            if (isMarketAdded) {
                for (MonthlyZaltaRoDetails details : detailsList) {
                    // A detail with a null market gets no view at all. The row can then show fewer
                    // entries than detailsList holds while marketAdded is still true.
                    if (details != null && details.getMarket() != null) {
                        MarketLevelAndMarketInfoLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                                R.layout.market_level_and_market_info_layout, holder.binding.marketContainer, false);

                        // The text reads as the solnoTo name, a colon, the market name and the
                        // code in parentheses, e.g. "A: B (C12)", with each span in its own
                        // colour. Only the market name passes true as the third argument.
                        binding.marketInfoText.setText(UiUtils.buildColoredText(
                                context,
                                new ColoredTextSpan(
                                        details.getMarket().getSolnoTo().getName(),
                                        R.color.colorTextGray,
                                        false),
                                new ColoredTextSpan(":", R.color.colorTextGray, false),
                                new ColoredTextSpan(" "),
                                new ColoredTextSpan(
                                        details.getMarket().getName(),
                                        R.color.colorTextBlack,
                                        true),
                                new ColoredTextSpan(" "),
                                new ColoredTextSpan(
                                        "("+details.getMarket().getCode()+")",
                                        R.color.colorTextGrayLight,
                                        false)
                        ));
                        // The lambda captures this details object, so the listener receives the
                        // very instance held in the day's list. The fragment relies on that
                        // identity to find the day.
                        binding.getRoot().setOnLongClickListener(v -> notifyMarketLongClicked(details, v));
                        holder.binding.marketContainer.addView(binding.getRoot());
                    }
                }
            }

        }
        // Applies the day, enabled and marketAdded values to the views now rather than on the next
        // frame, so the row has its final content before the RecyclerView measures it.
        holder.binding.executePendingBindings();
        // Both listeners are set on every bind so that they capture this position's day, replacing
        // the ones left from the holder's previous day.
        holder.binding.marketLayout.setOnClickListener(v -> handleDateClickWithMarkets(day, isEnableDateClick, v));
        holder.binding.dateLayout.setOnClickListener(v -> handleDateClick(day, isEnableDateClick, v));

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RoutePlanMonthlyListItemBinding binding = DataBindingUtil
                .inflate(
                        LayoutInflater.from(parent.getContext()),
                        R.layout.route_plan_monthly_list_item,
                        parent,
                        false);
        return new ItemViewHolder(binding);
    }

    public void setMarketLongClickListener(MarketLongClickListener listener) {
        this.marketLongClickListener = listener;
    }

    public void setDateClickListener(DateClickListener listener) {
        this.dateClickListener = listener;
    }

    /**
     * Replaces the whole list by reference, without copying it, and rebinds every row.
     */
    public void setDays(List<RoutePlanDay> days) {
        this.days = days;
        if (days == null) this.days = new ArrayList<>();
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        RoutePlanMonthlyListItemBinding binding;

        public ItemViewHolder(RoutePlanMonthlyListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface MarketLongClickListener {
        void onMarketLongClick(MonthlyZaltaRoDetails details);
    }

    public interface DateClickListener {
        void onDateClick(RoutePlanDay day);
    }
}
