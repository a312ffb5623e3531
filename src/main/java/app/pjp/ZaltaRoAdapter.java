/*
 * Renders tour-plan detail records as list rows. Each row shows market, distributor, tour type,
 * companions and comment as styled label and value text. UiUtils.buildSpannable joins
 * ColoredTextSpan pieces into one Spannable: a gray label and colon, a space, the value in black,
 * and for market and distributor a lighter code in parentheses. setItems swaps the whole list and
 * redraws every row. Each bind sets the visibility of every section, so a recycled row never shows
 * a section the new record lacks.
 */
package app.pjp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;

import java.util.ArrayList;
import java.util.List;

import utils.CollectionUtils;
import util.UiUtils;

import p1.ColoredTextSpan;

import databinding.PjpTourPlanDataItemBinding2;

public class ZaltaRoAdapter extends RecyclerView.Adapter<ZaltaRoAdapter.ViewHolder> {

    /**
     * Never null: it starts empty and setItems replaces null with an empty list, so getItemCount
     * can always call size.
     */
    private List<MonthlyZaltaRoDetails> items = new ArrayList<>();
    private Context context;

    public ZaltaRoAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ZaltaRoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        PjpTourPlanDataItemBinding2 binding = DataBindingUtil.inflate(
                inflater,
                R.layout.pjp_tour_plan_data_item, parent, false);
        return new ViewHolder(binding);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<MonthlyZaltaRoDetails> items) {
        // Keeps the caller's list itself, not a copy. Later changes to it appear only on the next
        // bind or notification.
        this.items = items;
        if (items == null) this.items = new ArrayList<>();
        // Redraws every row, since no per-item difference is computed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ZaltaRoAdapter.ViewHolder holder, int position) {
        MonthlyZaltaRoDetails details = items.get(position);
        holder.binding.executePendingBindings();
        // market
        if (details.getMarket() != null) {
            // Example: a market named M with code 7 reads as the getSolnoTo name, then ": M (7)",
            // with M in black and "(7)" in the lighter gray.
            Spannable marketName = UiUtils.buildSpannable(context,
                    new ColoredTextSpan(details.getMarket().getSolnoTo().getName(), R.color.colorTextGray, false),
                    new ColoredTextSpan(":", R.color.colorTextGray, false),
                    new ColoredTextSpan(" "),
                    new ColoredTextSpan(details.getMarket().getName(), R.color.colorTextBlack, true),
                    new ColoredTextSpan(" "),
                    new ColoredTextSpan("(" + details.getMarket().getCode() + ")", R.color.colorTextGrayLight, false)
            );
            holder.binding.tvMarket.setText(marketName);
        }
        // distributor
        if (details.getDistributor() != null) {
            // Same pattern as the market, but the label comes from the distributor string
            // resource, for example "<label>: D (12)".
            Spannable distributorName = UiUtils.buildSpannable(context,
                    new ColoredTextSpan(context.getResources().getString(R.string.distributor), R.color.colorTextGray, false),
                    new ColoredTextSpan(":", R.color.colorTextGray, false),
                    new ColoredTextSpan(" "),
                    new ColoredTextSpan(details.getDistributor().getName(), R.color.colorTextBlack, true),
                    new ColoredTextSpan(" "),
                    new ColoredTextSpan("(" + details.getDistributor().getCode() + ")", R.color.colorTextGrayLight, false)
            );
            holder.binding.tvDistributor.setText(distributorName);
        }
        // tour type
        if (details.getTourType() != null) {
            Spannable tourTypeData = UiUtils.buildSpannable(context,
                    new ColoredTextSpan(context.getResources().getString(R.string.tour_type), R.color.colorTextGray, false),
                    new ColoredTextSpan(":", R.color.colorTextGray, false),
                    new ColoredTextSpan(" "),
                    new ColoredTextSpan(details.getTourType().getName().trim(), R.color.colorTextBlack, true)
            );
            holder.binding.tvTourType.setText(tourTypeData);
        }
        // tour with
        boolean hasTourWith = CollectionUtils.isNotEmpty(details.getTourWithUsers());
        if (hasTourWith) {
            List<String> userList = new ArrayList<>();
            // Each companion becomes "name (code)" with the name trimmed, so two users join as "A
            // (1), B (2)".
            for (MonthlyZaltaRoDetails.TourUser user : details.getTourWithUsers()) {
                String data = user.getName().trim() + " (" + user.getCode() + ")";
                userList.add(data);
            }
            String tourWith = String.join(", ", userList);

            Spannable tourWithData = UiUtils.buildSpannable(context,
                    new ColoredTextSpan(context.getResources().getString(R.string.tour_plan_work_with), R.color.colorTextGray, false),
                    new ColoredTextSpan(":", R.color.colorTextGray, false),
                    new ColoredTextSpan(" "),
                    new ColoredTextSpan(tourWith, R.color.colorTextBlack, true)
            );
            holder.binding.tvTourWith.setText(tourWithData);
        }

        // comment
        if (details.getComment() != null) {
            Spannable comment = UiUtils.buildSpannable(context,
                    new ColoredTextSpan(context.getResources().getString(R.string.common_comment), R.color.colorTextGray, false),
                    new ColoredTextSpan(":", R.color.colorTextGray, false),
                    new ColoredTextSpan(" "),
                    new ColoredTextSpan(details.getComment().trim(), R.color.colorTextBlack, true)
            );
            holder.binding.tvComment.setText(comment);
        }
        // hide/show other parts
        holder.binding.tvMarket.setVisibility(details.getMarket() != null ? View.VISIBLE : View.GONE);
        holder.binding.tvDistributor.setVisibility(details.getDistributor() != null ? View.VISIBLE : View.GONE);
        holder.binding.tvTourType.setVisibility(details.getTourType() != null ? View.VISIBLE : View.GONE);
        holder.binding.tvTourWith.setVisibility(hasTourWith ? View.VISIBLE : View.GONE);
        holder.binding.tvComment.setVisibility(CollectionUtils.hasText(details.getComment()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so onBindViewHolder reaches the row's views through the generated binding.
         */
        PjpTourPlanDataItemBinding2 binding;

        public ViewHolder(PjpTourPlanDataItemBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
