/*
 * Shows sites in a RecyclerView. Each row shows an image, the last visit date, the distance from
 * the user, action buttons and a stroke that marks a visit made today. It keeps two lists:
 * allSites holds the full set from setAllSites, and sites holds what is displayed. SiteFilter
 * scores allSites against the typed keywords and publishes its matches into sites. updateConfig
 * and setUserLocation store state that binding reads, then rebind every row. Tapping a row
 * navigates to site details, while the accept and action buttons report to the
 * OnSiteActionListener.
 */
package com.dalveno.generic.ui.project;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.ScoreAccumulator;

import com.dalveno.bizFmcg.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.CollectionUtils;
import utils.DateUtils;
import utils.EngagementUtils;

import model.ScoredDistributor;

import entity.ProjectItem;

import databinding.SiteListItemBinding;

public class SiteListAdapter extends RecyclerView.Adapter<SiteListAdapter.SiteViewHolder>
        implements Filterable {
    private Context context;
    /**
     * The list that is displayed; updateSites replaces a null with an empty list, so getItemCount
     * can rely on it.
     */
    private List<ProjectItem> sites = new ArrayList<>();
    private SiteFilter filter;
    /**
     * The source list that every filter pass scores; the displayed list can be a subset of it.
     */
    private List<ProjectItem> allSites = new ArrayList<>();
    private boolean editable;
    private boolean allowAction;
    /**
     * The id of the accepted site; a row with a matching id shows the accept button instead of the
     * action button.
     */
    private Long siteId;
    /**
     * Used together with strict by EngagementUtils to decide whether the user is within range of a
     * site.
     */
    private Double accuracy;
    private boolean strict;
    private OnSiteActionListener listener;
    private Double userLatitude;

    private Double userLongitude;

    public SiteListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Binds distance if applicable along with color based on whether it is in range or not.
     * distance would be displayed along with unit, If available.
     * @param holder holder
     * @param site site
     */
    private void bindDistance(SiteViewHolder holder, ProjectItem site) {
        // A distance is shown only when both the user's and the site's coordinates are present;
        // otherwise the text is hidden.
        if (site != null && !CollectionUtils.isNullPair(this.userLatitude, this.userLongitude) &&
                !CollectionUtils.isNullPair(site.getLatitude(), site.getLongitude())) {
            Double distance = CollectionUtils.distanceBetween(site.getLatitude(), this.userLatitude,
                    site.getLongitude(), this.userLongitude);
            if (distance == null) {
                holder.binding.distanceText.setVisibility(View.GONE);
            } else {
                String distanceText;
                // Large values are divided by 1000 and use the distance_k_m string: 2500 becomes
                // 2.5. A value such as 850 is formatted unchanged with the distance string.
                if (distance >= 1000) {
                    distance = (distance / 1000d);
                    distanceText = context.getString(R.string.distance_k_m, distance);
                } else {
                    distanceText = context.getString(R.string.distance, distance);
                }
                holder.binding.distanceText.setText(distanceText);
                holder.binding.distanceText.setVisibility(View.VISIBLE);
                // The text colour is green or red depending on the same range check the action
                // button uses.
                boolean isWithinRange = EngagementUtils.isWithinRange(accuracy,
                        site.getLatitude(), site.getLongitude(),
                        userLatitude, userLongitude, strict);
                int colorId = isWithinRange ? R.color.colorGreen : R.color.colorRed;
                holder.binding.distanceText.setTextColor(ContextCompat.getColor(
                        context, colorId));
            }
        } else {
            holder.binding.distanceText.setVisibility(View.GONE);
        }
    }

    /**
     * Binds actions buttons
     *
     * @param holder holder
     * @param site   site
     */
    private void bindActions(SiteViewHolder holder, ProjectItem site) {
        // Without a listener, both buttons are hidden, since their clicks would have nowhere to
        // go.
        if (site != null && listener != null) {
            // The explicit null check keeps a null siteId from marking any row as accepted,
            // whatever isSameId returns for two nulls.
            boolean isAccepted = CollectionUtils.isSameId(siteId, site.getId()) && siteId != null;
            if (isAccepted) {
                holder.binding.actionButton.setVisibility(View.GONE);
                holder.binding.acceptButton.setVisibility(View.VISIBLE);
                holder.binding
                        .acceptButton
                        .setOnClickListener(v -> onAcceptClick(site, v));
            } else if (EngagementUtils.canPerformAction(editable, accuracy, site.getLatitude(), site.getLongitude(),
                    allowAction, siteId, site.getId())) {
                boolean isWithinRange = EngagementUtils.isWithinRange(accuracy, site.getLatitude(),
                        site.getLongitude(),
                        userLatitude, userLongitude, strict);
                holder.binding.actionButton.setVisibility(View.VISIBLE);
                holder.binding.acceptButton.setVisibility(View.GONE);
                if (isWithinRange) {
                    holder.binding.actionButton.setBackgroundResource(R.drawable.customer_list_action_background);
                    ImageViewCompat.setImageTintList(holder.binding.actionButton,
                            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorBlack)));
                    holder.binding.actionButton.setEnabled(true);
                    holder.binding
                            .actionButton
                            .setOnClickListener(v -> onActionClick(site, v));
                } else {
                    holder.binding.actionButton.setBackgroundResource(R.drawable.customer_list_action_background_disabled);
                    ImageViewCompat.setImageTintList(holder.binding.actionButton,
                            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorWhite)));
                    holder.binding.actionButton.setOnClickListener(null);
                    holder.binding.actionButton.setClickable(true);
                    holder.binding.actionButton.setEnabled(false);
                }
            } else {
                holder.binding.actionButton.setVisibility(View.GONE);
                holder.binding.acceptButton.setVisibility(View.GONE);

            }
        } else {
            holder.binding.actionButton.setVisibility(View.GONE);
            holder.binding.acceptButton.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the last visit date of the site
     *
     * @param holder holder
     * @param site   site
     */
    private void bindAddress(SiteViewHolder holder, ProjectItem site) {
        String date = site != null ? site.getLastVisitDate() : null;
        // Hidden when there is no date text. If formatting the parsed date yields no text, the raw
        // stored string is shown instead.
        if (CollectionUtils.hasText(date)) {
            String formatedDate = DateUtils.formatDate(DateUtils.parseDate(date));
            holder.binding.lastVisitDate.setText(CollectionUtils.hasText(formatedDate) ? formatedDate : date);
            holder.binding.lastVisitLayout.setVisibility(View.VISIBLE);
        } else {
            holder.binding.lastVisitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds color for card stroke
     *
     * @param holder holder
     * @param site site
     */
    private void bindCardStroke(SiteViewHolder holder, ProjectItem site) {
        boolean isSameDate = false;
        if (site != null && CollectionUtils.hasText(site.getLastVisitDate())) {
            String today = DateUtils.todayString();
            String date = site.getLastVisitDate().trim();
            // Only the first ten characters of a longer timestamp are compared with todayString,
            // so time parts after the date are ignored.
            date = date.length() > 10 ? date.substring(0, 10) : date;
            isSameDate = today.equals(date);
        }
        int width_dp = isSameDate ? 3 : 0;
        // Converts dp to px and truncates: 3 dp at density 2.625 gives 7.875, which becomes 7 px.
        // Rows not visited today get 0, which clears a stroke left by a recycled row.
        int width_px = (int) (width_dp * context.getResources().getDisplayMetrics().density);
        holder.binding.card.setStrokeWidth(width_px);
    }

    /**
     * To be executed when accept button is clicked
     *
     * @param site site
     * @param view view
     */
    private void onAcceptClick(ProjectItem site, View view) {
        listener.onAccept(site);
    }

    /**
     * To be executed when action button is clicked
     *
     * @param site site
     * @param view view
     */
    private void onActionClick(ProjectItem site, View view) {
        listener.onAction(site);
    }

    /**
     * To be executed when any site is clicked
     *
     * @param view current view
     */
    private void onItemClick(ProjectItem site, View view) {
        // Navigates only when the adapter was built with an Activity context. A null site still
        // navigates, with no "site_id" argument.
        if (context instanceof Activity) {
            Bundle args = new Bundle();
            if (site != null) {
                args.putLong("site_id", site.getId());
            }
            Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment))
                    .navigate(R.id.dest_site_details, args);
        }
    }

    /**
     * Shared by setAllSites and by the filter's publishResults. Every change to the displayed list
     * goes through here and triggers a full rebind.
     */
    private void updateSites(List<ProjectItem> sites) {
        this.sites = sites;
        if (this.sites == null) this.sites = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Created lazily once and then reused, so every caller gets the same filter instance.
        if (filter == null) {
            filter = new SiteFilter();
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    @Override
    public void onBindViewHolder(SiteViewHolder holder, int position) {
        ProjectItem site = sites.get(position);
        holder.binding.setSite(site);
        // Applies the layout's bound values immediately, before the manual view changes below, so
        // a pending binding cannot overwrite them later.
        holder.binding.executePendingBindings();
        if (site != null && CollectionUtils.hasText(site.getImage())) {
            // The tint is removed so a loaded photo shows its own colours; the placeholder branch
            // sets the tint again because views are recycled.
            holder.binding.siteImage.setImageTintList(null);
            Picasso.get()
                    .load(CollectionUtils.toImageUrl(site.getImage()))
                    .error(R.drawable.baseline_sync_problem_24)
                    .into(holder.binding.siteImage);
        } else {
            holder.binding.siteImage.setImageResource(R.drawable.ic_project_v2);
            holder.binding.siteImage.setImageTintList(ContextCompat.getColorStateList(context, R.color.colorGrayWhite));
        }
        holder.itemView.setOnClickListener(v -> onItemClick(site, v));
        bindAddress(holder, site);
        bindDistance(holder, site);
        bindActions(holder, site);
        bindCardStroke(holder, site);
    }

    @Override
    public SiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SiteListItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.site_list_item, parent, false);
        return new SiteViewHolder(binding);
    }

    /**
     * Updates configuration
     *
     * @param editable    editable
     * @param allowAction enables / disables action buttons
     * @param siteId      site id
     * @param accuracy    accuracy used for the range check
     * @param strict      strict flag used for the range check
     * @param listener    listener for action buttons
     */
    public void updateConfig(boolean editable, boolean allowAction, Long siteId, Double accuracy, boolean strict, OnSiteActionListener listener) {
        // Every field set here is read during binding, and the rebind below applies the new config
        // to rows already on screen.
        this.editable = editable;
        this.allowAction = allowAction;
        this.siteId = siteId;
        this.accuracy = accuracy;
        this.strict = strict;
        this.listener = listener;
        notifyDataSetChanged();
    }

    /**
     * Sets all site
     *
     * @param sites list of sites
     */
    public void setAllSites(List<ProjectItem> sites) {
        // The stored list becomes the filter source. The list passed in is displayed directly,
        // which replaces any filtered view until the filter runs again.
        this.allSites = sites;
        if (this.allSites == null) this.allSites = new ArrayList<>();
        updateSites(sites);
    }

    /**
     * Sets user location
     *
     * @param latitude  latitude
     * @param longitude longitude
     */
    public void setUserLocation(Double latitude, Double longitude) {
        // Either coordinate may be null, which hides the distance on every row after the rebind.
        this.userLatitude = latitude;
        this.userLongitude = longitude;
        notifyDataSetChanged();
    }

    public static class SiteViewHolder extends RecyclerView.ViewHolder {
        SiteListItemBinding binding;

        public SiteViewHolder(SiteListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class SiteFilter extends Filter {
        /**
         * Scores one site by adding its name, code, area, category, channel, territory, outlet,
         * phone and email to a ScoreAccumulator built from the keywords. A null item adds nothing
         * and returns the accumulator's starting total.
         */
        private double matchScore(ProjectItem item, String[] keywords) {
            ScoreAccumulator accumulator = new ScoreAccumulator(keywords);
            if (item != null) {
                accumulator.addScore(item.getName(),
                        item.getCode(), item.getArea(), item.getCategory(),
                        item.getChannel(), item.getTerritory(), item.getOutlet(),
                        item.getPhone(), item.getEmail());
            }
            return accumulator.getTotal();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<ProjectItem> filteredList;

            // An empty or null query returns the allSites list object itself, unscored and in its
            // original order.
            if (constraint == null || constraint.length() == 0) {
                filteredList = allSites;
                results.values = allSites;
            } else {
                List<ScoredDistributor<ProjectItem>> scoredSites = new ArrayList<>();
                // Splits on single spaces with no trimming, so "a  b" yields "a", "", and "b".
                String[] keywords = constraint.toString().split(" ");
                for (ProjectItem item : allSites) {
                    double score = matchScore(item, keywords);
                    // Sites whose score equals zero are dropped from the results.
                    if (CollectionUtils.isDifferent(score, 0d)) {
                        scoredSites.add(new ScoredDistributor<>(item, score));
                    }
                }
                // Sorted by ScoredDistributor's natural ordering, then unwrapped back into a plain
                // list of sites.
                Collections.sort(scoredSites);
                filteredList = ScoreAccumulator.collectValues(scoredSites);
                results.values = filteredList;
            }
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers results on the main thread, so updating the list and notifying the
            // adapter here is done on the UI thread.
            updateSites((List<ProjectItem>) results.values);
        }
    }

    /**
     * Implemented by the screen that hosts the list. onAccept fires for the accepted site's row
     * and onAction for an in-range action button.
     */
    public interface OnSiteActionListener {
        void onAccept(ProjectItem site);
        void onAction(ProjectItem site);
    }
}
