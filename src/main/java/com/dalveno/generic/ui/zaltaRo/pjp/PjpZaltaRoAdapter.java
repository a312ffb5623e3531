/*
 * Shows route plan days in a RecyclerView, one card per day, with a child row inflated for each of
 * the day's detail entries. The manage permission is read once when the adapter is built. It is
 * passed to every card's binding and also gates the details and edit buttons, which open the tour
 * plan add screen with the day as a serialized argument. A long press on a detail row hands that
 * detail's id to the listener set through setLongClickListener. setTourPlans swaps the whole list
 * and redraws every card.
 */
package com.dalveno.generic.ui.zaltaRo.pjp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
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

import databinding.PjpMonthlyTourPlanItemBinding2;
import databinding.PjpTourPlanDataItemBinding2;

public class PjpZaltaRoAdapter extends RecyclerView.Adapter<PjpZaltaRoAdapter.PjpZaltaRoViewHolder> {
    /**
     * Used to inflate rows, read strings and check permission. It is also cast to Activity for
     * navigation, so row clicks only work when it is an Activity that hosts my_nav_host_fragment.
     */
    private Context context;
    /**
     * Read only in the constructor, so a permission change is not seen until a new adapter is
     * created.
     */
    private boolean canManage;

    private List<RoutePlanDay> tourPlans = new ArrayList<>();

    private OnZaltaRoLongClickListener longClickListener;

    public PjpZaltaRoAdapter(Context context) {
        this.context = context;
        canManage = PermissionUtils.hasPermission(this.context, ViewPermission.MANAGE_PJP);
    }

    /**
     * Always returns true, so the long press counts as handled even when no listener is set or the
     * context is not an Activity and nothing is reported.
     */
    private boolean onZaltaRoLongClick(MonthlyZaltaRoDetails item, View v) {
        if (context instanceof Activity && longClickListener != null) {
            longClickListener.onLongClick(item.getId());
        }

        return true;
    }


    /**
     * Opens the add screen only for a non-null, editable day with at least one detail, and only
     * when the user can manage. A day with no details does nothing here, unlike onEditClicked,
     * which skips the detail check.
     */
    private void onDetailsClicked(RoutePlanDay item, View v)
    {
        if(item!=null && item.isEditable() &&  canManage){
            if(CollectionUtils.hasItems(item.getDetails())){
                openZaltaRoAdd(item);
            }
        }
    }

    private void onEditClicked(RoutePlanDay item, View v)
    {
        if(item!=null && item.isEditable() &&  canManage){
            openZaltaRoAdd(item);
        }
    }

    /**
     * The day goes under "TOUR_PLAN_DATA", the key PjpZaltaRoAddFragment.readArguments reads.
     * "IS_TRUE" is not set, so the add screen reads edit mode as false.
     */
    private void openZaltaRoAdd(RoutePlanDay item)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("TOUR_PLAN_DATA",item);

        Navigation.findNavController(((Activity)context).findViewById(R.id.my_nav_host_fragment))
                .navigate(R.id.dest_pjp_tour_plan_add,bundle);
    }


    @Override
    public int getItemCount() {
        return tourPlans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PjpZaltaRoViewHolder holder, int position) {
        // A null day still gets bound: the binding receives null and no detail rows are built for
        // it.
        RoutePlanDay routePlanDay = tourPlans.get(position);
        holder.binding.setPlan(routePlanDay);
        holder.binding.setCanManage(canManage);

        if (routePlanDay != null) {
            List<MonthlyZaltaRoDetails> details = routePlanDay.getDetails();
            boolean hasDetails = CollectionUtils.hasItems(details);
            holder.binding.setHasItems(hasDetails);

            // Holders are recycled, so rows left from a previously bound day are cleared first;
            // without this, rows would pile up on each rebind.
            holder.binding.dataContainer.removeAllViews();

            if (hasDetails) {
                for (MonthlyZaltaRoDetails item : details) {
                    // Not attached on inflate, because the row is added to the container
                    // explicitly once all its texts are set.
                    PjpTourPlanDataItemBinding2 dataItem = DataBindingUtil.inflate(
                            LayoutInflater.from(context),
                            R.layout.pjp_tour_plan_data_item,
                            holder.binding.dataContainer,
                            false
                    );

                    // Builds "level: market (code)", with the level name and colon in gray, the
                    // market name in black and the code in light gray. For example, level "Zone",
                    // market "Central" and code "C1" give "Zone: Central (C1)".
                    if (item.getMarket() != null) {
                        dataItem.marketText.setText(
                                UiUtils.buildColoredText(context,
                                        new ColoredTextSpan(item.getMarket().getSolnoTo().getName(), R.color.colorTextGray, false),
                                        new ColoredTextSpan(":", R.color.colorTextGray, false),
                                        new ColoredTextSpan(" "),
                                        new ColoredTextSpan(item.getMarket().getName(), R.color.colorTextBlack, true),
                                        new ColoredTextSpan(" "),
                                        new ColoredTextSpan("(" + item.getMarket().getCode() + ")", R.color.colorTextGrayLight, false))
                        );
                    }

                    if (item.getDistributor() != null) {
                        dataItem.distributorText.setText(
                                UiUtils.buildColoredText(context,
                                        new ColoredTextSpan(context.getResources().getString(R.string.distributor), R.color.colorTextGray, false),
                                        new ColoredTextSpan(":", R.color.colorTextGray, false),
                                        new ColoredTextSpan(" "),
                                        new ColoredTextSpan(item.getDistributor().getName(), R.color.colorTextBlack, true),
                                        new ColoredTextSpan(" "),
                                        new ColoredTextSpan("(" + item.getDistributor().getCode() + ")", R.color.colorTextGrayLight, false))
                        );
                    }

                    if (item.getTourType() != null) {
                        dataItem.tourTypeText.setText(
                                UiUtils.buildColoredText(context,
                                        new ColoredTextSpan(context.getResources().getString(R.string.tour_type), R.color.colorTextGray, false),
                                        new ColoredTextSpan(":", R.color.colorTextGray, false),
                                        new ColoredTextSpan(" "),
                                        new ColoredTextSpan(item.getTourType().getName().trim(), R.color.colorTextBlack, true))
                        );
                    }

                    // Each user is shown as trimmed name plus code in parentheses, joined by ", ".
                    // Users "Ana " with code A1 and "Ben" with code B2 give "Ana (A1), Ben (B2)".
                    boolean hasTourUsers = CollectionUtils.hasItems(item.getTourWithUsers());
                    if (hasTourUsers) {
                        List<String> userNames = new ArrayList<>();
                        for (MonthlyZaltaRoDetails.TourUser user : item.getTourWithUsers()) {
                            userNames.add(user.getName().trim() + " (" + user.getCode() + ")");
                        }
                        String tourUsers = String.join(", ", userNames);
                        dataItem.tourUsersText.setText(
                                UiUtils.buildColoredText(context,
                                        new ColoredTextSpan(context.getResources().getString(R.string.tour_plan_work_with), R.color.colorTextGray, false),
                                        new ColoredTextSpan(":", R.color.colorTextGray, false),
                                        new ColoredTextSpan(" "),
                                        new ColoredTextSpan(tourUsers, R.color.colorTextBlack, true))
                        );
                    }

                    // Comment
                    if (item.getComment() != null) {
                        dataItem.commentText.setText(
                                UiUtils.buildColoredText(context,
                                        new ColoredTextSpan(context.getResources().getString(R.string.common_comment), R.color.colorTextGray, false),
                                        new ColoredTextSpan(":", R.color.colorTextGray, false),
                                        new ColoredTextSpan(" "),
                                        new ColoredTextSpan(item.getComment().trim(), R.color.colorTextBlack, true))
                        );
                    }

                    // Visibility is set for every row whether or not text was set, so fields that
                    // are absent are hidden. The comment line uses hasText rather than a null
                    // check, so a blank, non-null comment gets its text set but stays hidden.
                    dataItem.marketText.setVisibility(item.getMarket() != null ? View.VISIBLE : View.GONE);
                    dataItem.distributorText.setVisibility(item.getDistributor() != null ? View.VISIBLE : View.GONE);
                    dataItem.tourTypeText.setVisibility(item.getTourType() != null ? View.VISIBLE : View.GONE);
                    dataItem.tourUsersText.setVisibility(hasTourUsers ? View.VISIBLE : View.GONE);
                    dataItem.commentText.setVisibility(CollectionUtils.hasText(item.getComment()) ? View.VISIBLE : View.GONE);

                    // Each row reports its own detail, not the day, to the long-click listener.
                    dataItem.getRoot().setOnLongClickListener(v -> PjpZaltaRoAdapter.this.onZaltaRoLongClick(item, v));

                    holder.binding.dataContainer.addView(dataItem.getRoot());
                }
            }
        }

        // Applies the plan, canManage and hasItems bindings at once, so a recycled card does not
        // briefly show the previous day's state.
        holder.binding.executePendingBindings();

        // Listeners are replaced on each bind and close over the current day, so a recycled card's
        // buttons act on the day now shown.
        holder.binding.detailsButton.setOnClickListener(v -> PjpZaltaRoAdapter.this.onDetailsClicked(routePlanDay, v));
        holder.binding.editButton.setOnClickListener(v -> PjpZaltaRoAdapter.this.onEditClicked(routePlanDay, v));
    }


    @NonNull
    @Override
    public PjpZaltaRoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        PjpMonthlyTourPlanItemBinding2 binding = DataBindingUtil.inflate(inflater, R.layout.pjp_monthly_tour_plan_item, parent, false);
        return new PjpZaltaRoViewHolder(binding);
    }

    public void setLongClickListener(OnZaltaRoLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * A null list becomes empty, so getItemCount never sees null. A non-null list is kept by
     * reference, and later changes to it show up only after another notify call.
     */
    public void setTourPlans(List<RoutePlanDay> tourPlans) {
        this.tourPlans = tourPlans;
        if (tourPlans == null) {
            this.tourPlans = new ArrayList<>();
        }
        notifyDataSetChanged();
    }


    public static class PjpZaltaRoViewHolder extends RecyclerView.ViewHolder {
        PjpMonthlyTourPlanItemBinding2 binding;
        public PjpZaltaRoViewHolder(PjpMonthlyTourPlanItemBinding2 binding) {
            super(binding.getRoot());
            this.binding=binding;
        }
    }


    /**
     * Receives the id of the long-pressed detail entry.
     */
    public interface OnZaltaRoLongClickListener {
        void onLongClick(Long zaltaRoId);
    }
}
