/*
 * RecyclerView adapter that renders work schedule cards and routes taps to three destinations.
 * Each bound card gets its icon, colors and default label from WorkScheduleCardHelper, an optional
 * market tag, and an action row wired to project, market and detail listeners. Tapping the card
 * itself opens PartyTypeSelectionDialogFragment with the same three listeners. Detail and project
 * taps navigate within the activity's nav host by casting the context to Activity; the market tap
 * starts CustomerListActivity.
 */
package schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.PermissionUtils;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.microservice.WorkScheduleDto;
import com.dalveno.generic.ui.customer.CustomerListActivity;

import databinding.DashboardV3TodaysWorkScheduleCardItemBinding;

import enums.ViewPermission;

import java.util.ArrayList;
import java.util.List;

import mapper.MarketMapper;

import utils.CollectionUtils;

public class WorkScheduleAdapter extends RecyclerView.Adapter<WorkScheduleAdapter.ViewHolder> {
    /**
     * Used for resources and, through casts, as the Activity and FragmentActivity that host
     * navigation and the dialog.
     */
    private final Context context;
    private List<WorkScheduleDto> items = new ArrayList<>();

    public WorkScheduleAdapter(Context context) {
        this.context = context;
    }

    private View.OnClickListener createDetailClickListener(WorkScheduleDto schedule) {
        return v -> onDetailClicked(schedule, v);
    }

    /**
     * Returns null, meaning no project action, when the schedule has no project ids or the user
     * lacks VIEW_PROJECT. Both bindActions and the dialog receive this null as the project
     * listener.
     */
    private View.OnClickListener createProjectClickListener(WorkScheduleDto schedule) {
        List<Long> projectIds = schedule.getProjectIds();
        if (CollectionUtils.isEmpty(projectIds)
                || !PermissionUtils.hasPermission(context, ViewPermission.VIEW_PROJECT)) {
            return null;
        }
        return v -> onProjectClicked(projectIds, v);
    }

    private View.OnClickListener createMarketClickListener(WorkScheduleDto schedule) {
        return v -> onMarketClicked(schedule, v);
    }

    private void onDetailClicked(WorkScheduleDto schedule, View v) {
        if (schedule == null) return;
        List<Long> distributorIds = schedule.getDbIds();
        // Nothing is navigated to when the schedule has no distributor ids.
        if (CollectionUtils.isEmpty(distributorIds)) return;
        Bundle args = new Bundle();
        // The ids are passed as one joined string under DISTRIBUTOR_ID_LIST.
        args.putString("DISTRIBUTOR_ID_LIST", CollectionUtils.join(distributorIds));
        Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment)).navigate(R.id.dest_distributor_list, args);
    }

    private void onProjectClicked(List<Long> projectIds, View v) {
        long[] ids = new long[projectIds.size()];
        // Null ids become 0 because a long array can't hold nulls. Example: [4, null, 8] becomes
        // {4, 0, 8}.
        for (int i = 0; i < projectIds.size(); i++) ids[i] = projectIds.get(i) != null ? projectIds.get(i) : 0L;
        Bundle args = new Bundle();
        args.putLongArray("PROJECT_IDS", ids);
        Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment)).navigate(R.id.dest_site_list, args);
    }

    private void onMarketClicked(WorkScheduleDto schedule, View v) {
        Bundle args = new Bundle();
        args.putBoolean("FROM_DASHBOARD", false);
        args.putBoolean("FROM_TODAYS_TASK", true);
        MarketDTO dto = MarketMapper.toMarketDto(
                MarketMapper.toMarket(schedule.getMarket()));
        // MARKET_KEY is added only when the mapper yields a DTO; otherwise the activity starts
        // without it.
        if (dto != null) args.putSerializable("MARKET_KEY", dto);
        Intent intent = new Intent(context, CustomerListActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    private void onCardClicked(WorkScheduleDto schedule, View v) {
        showPartyTypeDialog(schedule);
    }

    private void showPartyTypeDialog(WorkScheduleDto schedule) {
        // The dialog needs a FragmentManager, so nothing happens when the context is not a
        // FragmentActivity.
        if (!(context instanceof FragmentActivity)) return;
        PartyTypeSelectionDialogFragment dialog = PartyTypeSelectionDialogFragment.newInstance();
        dialog.setListeners(
                createDetailClickListener(schedule),
                createMarketClickListener(schedule),
                createProjectClickListener(schedule));
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(),
                "PartyTypeSelectionDialogFragment");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WorkScheduleDto schedule = items.get(position);
        holder.binding.setWorkSchedule(schedule);

        WorkScheduleCardHelper.CardStyle style = WorkScheduleCardHelper.getStyle(context, schedule);
        holder.binding.ivIcon.setBackgroundResource(style.backgroundRes);
        holder.binding.ivIcon.setImageResource(style.iconRes);
        holder.binding.ivIcon.setColorFilter(ContextCompat.getColor(context, style.colorRes));

        // The schedule's own display label is used when it is non-empty; otherwise the style's
        // default label is shown.
        String label = CollectionUtils.isNotEmpty(schedule.getDisplayLabel()) ? schedule.getDisplayLabel()
                : style.label;
        holder.binding.tvLabel.setText(label);

        if (schedule.getMarket() != null
                && schedule.getMarket().getSolnoTo() != null
                && CollectionUtils.isNotEmpty(schedule.getMarket().getSolnoTo().getName())) {
            holder.binding.tvSolnoTo.setVisibility(View.VISIBLE);
            holder.binding.tvSolnoTo.setText(schedule.getMarket().getSolnoTo().getName());
            holder.binding.tvSolnoTo.setBackgroundResource(style.backgroundRes);
            holder.binding.tvSolnoTo.setTextColor(ContextCompat.getColor(context, style.colorRes));
        } else {
            // Hidden explicitly because view holders are reused, and a recycled card would
            // otherwise keep the previous row's tag.
            holder.binding.tvSolnoTo.setVisibility(View.GONE);
        }

        WorkScheduleCardHelper.bindActions(context, holder.binding.layoutActions, style,
                createProjectClickListener(schedule),
                createMarketClickListener(schedule),
                createDetailClickListener(schedule));

        holder.binding.cardView.setOnClickListener(v -> onCardClicked(schedule, v));
        // Applies pending data-binding changes now, so the row is up to date before it is laid out
        // instead of on the next frame.
        holder.binding.executePendingBindings();
    }

    @NonNull
    @Override
    public WorkScheduleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DashboardV3TodaysWorkScheduleCardItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.dashboard_v3_todays_work_schedule_card_item,
                parent,
                false
        );
        return new WorkScheduleAdapter.ViewHolder(binding);
    }

    public void setItems(List<WorkScheduleDto> items) {
        // A null argument clears the list. The whole list is redrawn because no item-level changes
        // are computed.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        DashboardV3TodaysWorkScheduleCardItemBinding binding;
        public ViewHolder(@NonNull DashboardV3TodaysWorkScheduleCardItemBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }
    }
}
