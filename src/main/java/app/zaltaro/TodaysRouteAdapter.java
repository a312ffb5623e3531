/*
 * Shows one day's route plan entries as numbered rows through data binding. A holiday or weekend
 * row gets only that label as its title. A working-day row gets the market label, its start and
 * end times, and a details area. Whether the details show, and what a tap does, depend on two
 * secondary route plan permissions: with either one a tap opens the market's customer list, and
 * with neither it navigates to the task details. setPlans replaces the whole list and redraws
 * every row.
 */
package app.zaltaro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.MarketUtils;
import app.helpers.PermissionUtils;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.dalveno.generic.ui.customer.CustomerListActivity;

import java.util.ArrayList;
import java.util.List;

import enums.ViewPermission;

import utils.DateUtils;

import databinding.DashboardV3TodaysRouteItemBinding;

public class TodaysRouteAdapter extends RecyclerView.Adapter<TodaysRouteAdapter.RouteViewHolder> {

  private List<ZaltaRoDetailDTO> plans = new ArrayList<>();
  private Context context;

  public TodaysRouteAdapter(Context context) {
    this.context = context;
  }

  @Override
  public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    DashboardV3TodaysRouteItemBinding binding =
        DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            R.layout.dashboard_v3_todays_route_item,
            parent,
            false);
    return new RouteViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(RouteViewHolder holder, int position) {
    ZaltaRoDetailDTO item = plans.get(position);
    DashboardV3TodaysRouteItemBinding binding = holder.binding;
    // Holders are recycled, so all three flags are reset first; otherwise a row reused from a
    // working day would keep its schedule visible on a holiday.
    binding.setShowDetails(false);
    holder.binding.setShowSchedule(false);
    holder.binding.setShowDetailsButton(false);
    String title;
    // The Boolean getters can return null, which would throw when unboxed, so each is checked
    // first; holiday true with weekend null falls to the holiday-only branch.
    if (item.getIsHoliday() != null
        && item.getIsHoliday()
        && item.getIsWeekend() != null
        && item.getIsWeekend()) {
      title =
          String.format(
              "%s, %s",
              context.getString(R.string.tour_plan_holiday),
              context.getString(R.string.tour_plan_weekend));
    } else if (item.getIsHoliday() != null && item.getIsHoliday()) {
      title = context.getString(R.string.tour_plan_holiday);
    } else if (item.getIsWeekend() != null && item.getIsWeekend()) {
      title = context.getString(R.string.tour_plan_weekend);
    } else {
      holder.binding.setShowSchedule(true);
      // Details and their button appear only when the user has neither secondary route plan
      // permission, which is the same case in which a tap opens task details.
      holder.binding.setShowDetails(
          !PermissionUtils.hasPermission(context, ViewPermission.VIEW_DATE_WISE_SECONDARY_ROUTE_PLAN)
              && !PermissionUtils.hasPermission(
                  context, ViewPermission.VIEW_DAY_WISE_SECONDARY_ROUTE_PLAN));
      holder.binding.setShowDetailsButton(
          !PermissionUtils.hasPermission(context, ViewPermission.VIEW_DATE_WISE_SECONDARY_ROUTE_PLAN)
              && !PermissionUtils.hasPermission(
                  context, ViewPermission.VIEW_DAY_WISE_SECONDARY_ROUTE_PLAN));
      title = MarketUtils.getMarketLabel(item.getMarket());
      // A missing start or end time stays null, so the binding receives null rather than a
      // formatted string.
      String startTime = null;
      if (item.getStartTime() != null) {
        startTime = DateUtils.formatTime(DateUtils.parseDate(item.getStartTime()));
      }
      String endTime = null;
      if (item.getEndTime() != null) {
        endTime = DateUtils.formatTime(DateUtils.parseDate(item.getEndTime()));
      }
      holder.binding.setStartTime(startTime);
      holder.binding.setEndTime(endTime);
    }
    // The integer addition runs before the string concatenation, turning the zero-based position
    // into a one-based number: position 2 gives "3. " followed by the title.
    binding.setTitle(1 + position + ". " + title);
    binding.setItem(item);
    // This applies the bound values now, so the row has its final content before RecyclerView
    // measures it.
    binding.executePendingBindings();
    // The listener is set again on every bind so that it captures the item now shown in this
    // recycled view.
    holder.itemView.setOnClickListener(v -> onItemClick(item, v));
  }

  // Opens the market's customer list with a secondary route plan permission, otherwise the task details.
  private void onItemClick(ZaltaRoDetailDTO item, View v) {
    // Both branches need an Activity, one to start another activity and one to find the nav host
    // view, so any other context makes the tap do nothing.
    if (context instanceof Activity) {
      if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_DATE_WISE_SECONDARY_ROUTE_PLAN)
          || PermissionUtils.hasPermission(context, ViewPermission.VIEW_DAY_WISE_SECONDARY_ROUTE_PLAN)) {
        Intent intent = new Intent(context, CustomerListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MARKET_KEY", item.getMarket());
        bundle.putBoolean("FROM_TODAYS_TASK", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
      } else {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FRAGMENT_DATA_HOLDER", item);
        NavController controller =
            Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment));
        controller.navigate(R.id.dest_todays_task_details, bundle);
      }
    }
  }

  /**
   * The given list is kept as is; null becomes an empty list so getItemCount can always call
   * size().
   */
  public void setPlans(List<ZaltaRoDetailDTO> items) {
    plans = items;
    if (items == null) {
      plans = new ArrayList<>();
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return plans.size();
  }

  /**
   * Keeps the row's binding so onBindViewHolder can set variables without looking views up again.
   */
  public class RouteViewHolder extends RecyclerView.ViewHolder {
    DashboardV3TodaysRouteItemBinding binding;

    public RouteViewHolder(DashboardV3TodaysRouteItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
