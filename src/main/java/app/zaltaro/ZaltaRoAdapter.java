/*
 * Shows monthly tour-plan entries in a RecyclerView, one data-bound row per MonthlyZaltaRoDetails.
 * Each bind builds colored label-and-value text for the market, distributor, tour type,
 * accompanying users and comment. It then shows or hides each line depending on whether that part
 * of the entry is present. setItems replaces the whole entry list at once.
 */
package app.zaltaro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;

import java.util.ArrayList;
import java.util.List;

import utils.CollectionUtils;
import util.UiUtils;

import model.ColoredTextSpan;

import databinding.DashboardV3TodaysPjpItemBinding;

/**
 *  An adapter to show monthly PJP
 */
public class ZaltaRoAdapter extends RecyclerView.Adapter<ZaltaRoAdapter.ZaltaRoViewHolder> {
    private Context context;
    private List<MonthlyZaltaRoDetails> items = new ArrayList<>();

    public ZaltaRoAdapter(Context ctx) {
        this.context = ctx;
    }

    @Override
    public ZaltaRoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DashboardV3TodaysPjpItemBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.dashboard_v3_todays_pjp_item, parent, false);
        return new ZaltaRoViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ZaltaRoViewHolder holder, int position) {
        MonthlyZaltaRoDetails zaltaRo = items.get(position);
        // Flushes any pending data-binding updates before the text views are set directly below.
        holder.binding.executePendingBindings();
        // Text is written only for parts that are present; stale text left by a recycled row stays
        // in the view but is hidden by the visibility settings at the end of this method.
        if (zaltaRo.getMarket() != null) {
            // Builds the line from the market's getSolnoTo name and a colon in gray, a space, the
            // market name in black with the span flag set, and the market code in light gray
            // inside parentheses.
            holder.binding.tvMarket.setText(UiUtils.buildColoredText(context, new ColoredTextSpan(zaltaRo.getMarket().getSolnoTo().getName(), R.color.colorTextGray, false), new ColoredTextSpan(":", R.color.colorTextGray, false), new ColoredTextSpan(" "), new ColoredTextSpan(zaltaRo.getMarket().getName(), R.color.colorTextBlack, true), new ColoredTextSpan(" "), new ColoredTextSpan("(" + zaltaRo.getMarket().getCode() + ")", R.color.colorTextGrayLight, false)));
        }
        if (zaltaRo.getDistributor() != null) {
            holder.binding.tvDistributor.setText(UiUtils.buildColoredText(context, new ColoredTextSpan(context.getResources().getString(R.string.distributor), R.color.colorTextGray, false), new ColoredTextSpan(":", R.color.colorTextGray, false), new ColoredTextSpan(" "), new ColoredTextSpan(zaltaRo.getDistributor().getName(), R.color.colorTextBlack, true), new ColoredTextSpan(" "), new ColoredTextSpan("(" + zaltaRo.getDistributor().getCode() + ")", R.color.colorTextGrayLight, false)));
        }
        if (zaltaRo.getTourType() != null) {
            holder.binding.tvTourType.setText(UiUtils.buildColoredText(context, new ColoredTextSpan(context.getResources().getString(R.string.tour_type), R.color.colorTextGray, false), new ColoredTextSpan(":", R.color.colorTextGray, false), new ColoredTextSpan(" "), new ColoredTextSpan(zaltaRo.getTourType().getName().trim(), R.color.colorTextBlack, true)));
        }
        // Computed once so the same decision drives both the text and the visibility of the
        // tour-with line.
        boolean showTourWith = CollectionUtils.isNotEmpty(zaltaRo.getTourWithUsers());
        if (showTourWith) {
            List<String> userNameList = new ArrayList<>();
            for (MonthlyZaltaRoDetails.TourUser tourUser : zaltaRo.getTourWithUsers()) {
                // Each user becomes the trimmed name plus the code in parentheses, so users X with
                // code 1 and Y with code 2 join to "X (1), Y (2)".
                userNameList.add(tourUser.getName().trim() + " (" + tourUser.getCode() + ")");
            }
            String userListString = String.join(", ", userNameList);
            holder.binding.tvTourWith.setText(UiUtils.buildColoredText(context, new ColoredTextSpan(context.getResources().getString(R.string.tour_plan_work_with), R.color.colorTextGray, false), new ColoredTextSpan(":", R.color.colorTextGray, false), new ColoredTextSpan(" "), new ColoredTextSpan(userListString, R.color.colorTextBlack, true)));
        }
        if (zaltaRo.getComment() != null) {
            holder.binding.tvComment.setText(UiUtils.buildColoredText(context, new ColoredTextSpan(context.getResources().getString(R.string.common_comment), R.color.colorTextGray, false), new ColoredTextSpan(":", R.color.colorTextGray, false), new ColoredTextSpan(" "), new ColoredTextSpan(zaltaRo.getComment().trim(), R.color.colorTextBlack, true)));
        }
        // Every line's visibility is set on each bind, using the same checks as the text above, so
        // a row reused for an entry that lacks a part does not show the previous entry's value.
        holder.binding.tvMarket.setVisibility(zaltaRo.getMarket() != null ? View.VISIBLE : View.GONE);
        holder.binding.tvDistributor.setVisibility(zaltaRo.getDistributor() != null ? View.VISIBLE : View.GONE);
        holder.binding.tvTourType.setVisibility(zaltaRo.getTourType() != null ? View.VISIBLE : View.GONE);
        holder.binding.tvTourWith.setVisibility(showTourWith ? View.VISIBLE : View.GONE);
        // The comment line's visibility comes from CollectionUtils.hasText, not from the null
        // check that guarded setting its text.
        holder.binding.tvComment.setVisibility(!CollectionUtils.hasText(zaltaRo.getComment()) ? View.GONE : View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<MonthlyZaltaRoDetails> items) {
        // Stores the given list by reference; null becomes an empty list, and the whole list is
        // then redrawn.
        this.items = items;
        if (items == null) {
            this.items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public static class ZaltaRoViewHolder extends RecyclerView.ViewHolder {
        DashboardV3TodaysPjpItemBinding binding;

        public ZaltaRoViewHolder(DashboardV3TodaysPjpItemBinding b) {
            super(b.getRoot());
            binding = b;
        }
    }
}
