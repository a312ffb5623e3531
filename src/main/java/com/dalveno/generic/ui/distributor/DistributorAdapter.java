/*
 * Shows distributor cards in a RecyclerView, with distance from the device, last order, visit
 * state and check-in, visit and order-history actions, plus text search through a Filter.
 * allDistributors holds the full list and distributors holds the rows on screen: setDistributors
 * replaces both, and DistributorFilter builds a ranked subset from allDistributors and publishes
 * it into distributors. Device coordinates set through setLocation drive the distance text,
 * check-in validation and button enablement, and each change rebinds every row. The host object
 * decides which features are on, whether check-in rules pass, and stores check-ins and distributor
 * updates.
 */
package com.dalveno.generic.ui.distributor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.ScoreAccumulator;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.order.OrderListActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import utils.DateUtils;
import utils.CollectionUtils;
import utils.NumberUtils;
import util.UiUtils;

import model.MenuItem2;
import model.ScoredDistributor;

import entity.Distributor;

import mapper.DistributorMapper;

import databinding.ItemDistributorListBinding;

public class DistributorAdapter extends RecyclerView.Adapter<DistributorAdapter.DistributorViewHolder> implements Filterable {

    /**
     * Used for colour resources, Intents and startActivity; navigating to details also needs it to
     * be an Activity.
     */
    private final Context context;
    /**
     * Supplies feature switches, check-in rules, the maximum allowed distance and persistence of
     * check-ins and distributor changes.
     */
    private final NotificationHelper host;
    /**
     * Rows currently shown, read by getItemCount and onBindViewHolder; filter results replace it.
     */
    private List<Distributor> distributors = new ArrayList<>();
    /**
     * Unfiltered source that the filter searches; only setDistributors replaces it.
     */
    private List<Distributor> allDistributors = new ArrayList<>();
    /**
     * Created on the first getFilter call and reused after that.
     */
    private DistributorFilter filter;
    private DistributorAdapter.OnDistributorSelectedListener listener;

    /**
     * Device coordinates, 0.0 until setLocation is called; passed to distance, check-in and
     * button-enable checks.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;

    public DistributorAdapter(Context ctx, NotificationHelper host) {
        this.context = ctx;
        this.host = host;
    }

    /**
     * With check-in turned off, only the check-in icon is hidden and the method returns early, so
     * the checked-in icon keeps its current visibility; otherwise exactly one of the two icons is
     * shown.
     */
    private void updateVisitButtons(DistributorViewHolder holder, boolean visited) {
        if (!host.isCheckInEnabled()) {
            holder.binding.ivCheckIn.setVisibility(View.GONE);
            return;
        }
        holder.binding.ivCheckIn.setVisibility(visited ? View.GONE : View.VISIBLE);
        holder.binding.ivCheckedIn.setVisibility(visited ? View.VISIBLE : View.GONE);
    }

    /**
     * Only changes colours between the active and grey palettes; the click listener stays
     * attached, so taps still reach the handlers and their own checks.
     */
    private void styleButton(TextView button, boolean enabled) {
        ViewCompat.setBackgroundTintList(button,
                ColorStateList.valueOf(
                        context.getResources().getColor(enabled
                                ? R.color.colorCustomerListButtonBackground
                                : R.color.colorGrayWhite)
                )
        );
        button.setTextColor(
                context.getResources().getColor(
                        enabled ? R.color.colorPrimary : R.color.colorLightGray
                )
        );

    }

    /**
     * Stores the given list by reference and turns null into an empty list, so getItemCount never
     * fails; then rebinds every row.
     */
    private void setDistributorList(List<Distributor> distributors) {
        this.distributors = (distributors != null) ? distributors : new ArrayList<>();
        notifyDataSetChanged();
    }

    private void openOrderHistory(Distributor distributor) {
        // A null distributor opens nothing; otherwise the order list opens in primary-order
        // history mode with the distributor passed as a DTO.
        if (distributor == null) return;
        Intent i = new Intent(context, OrderListActivity.class);
        i.putExtra("IS_PRIMARY_ORDER", true);
        i.putExtra("ORDER_TYPE", "ORDER_HISTORY_FROM_DISTRIBUTOR");
        i.putExtra("DISTRIBUTOR_DETAILS_KEY", DistributorMapper.toDto(distributor));
        context.startActivity(i);
    }

    /**
     * Checks run in order: host rule, usable location, distance limit, and each failure stops
     * before anything is saved; the last two show a message to the user.
     */
    private void checkIn(DistributorViewHolder holder, Distributor distributor, boolean fromVisit) {
        if (distributor == null) return;
        if (!host.canCheckIn(distributor)) return;

        if (CollectionUtils.isInvalidLocation(this.latitude, this.longitude)) {
            UiUtils.showMessage(context, R.string.user_attendance_location_validation);
            return;
        }

        if (!host.isWithinAllowedDistance(distributor, this.latitude, this.longitude)) {
            Double maxDistance = host.getMaxAllowedDistance();
            // The limit is truncated for display, so 150.7 shows as 150; a null limit shows as 0.
            UiUtils.showText(context, UiUtils.getStringWithNumber(context, R.string.max_allowed_distance_validation, maxDistance != null ? maxDistance.intValue() : 0));
            return;
        }

        host.saveCheckIn(distributor.getId(), this.latitude, this.longitude);
        // Must come before bindCardBackground, which reads lastVisitTime to pick the visited-today
        // background.
        distributor.setLastVisitTime(DateUtils.toDateTimeString(Calendar.getInstance()));
        host.updateDistributor(distributor);

        // Updates this holder at once, then notifyDataSetChanged rebinds every row with the new
        // state.
        bindCardBackground(holder, distributor);
        updateVisitButtons(holder, true);
        notifyDataSetChanged();
        // Set only when reached from the visit button, so order entry opens only after a
        // successful check-in.
        if (fromVisit) openOrderEntry(distributor);
    }

    /**
     * An already checked-in distributor goes straight to order entry; otherwise check-in runs
     * first and opens order entry only if it succeeds.
     */
    private void handleVisit(DistributorViewHolder holder, Distributor distributor) {
        if (distributor == null) return;
        if (!host.isVisitEnabled()) return;

        if (host.isCheckedIn(distributor.getId())) {
            openOrderEntry(distributor);
        } else {
            checkIn(holder, distributor, true);
        }
    }

    /**
     * False for a null distributor, a blank timestamp, or one that does not parse.
     */
    private boolean isVisitedToday(Distributor distributor) {
        if (distributor == null) return false;
        if (CollectionUtils.isBlank(distributor.getLastVisitTime())) return false;
        Calendar calendar = DateUtils.parseDateTime(distributor.getLastVisitTime());
        return calendar != null && DateUtils.isToday(calendar);
    }

    private void openDistributorDetails(Distributor distributor, View view) {
        // Needs an Activity to look up the navigation host; with any other context the tap does
        // nothing.
        if (!(context instanceof Activity)) return;
        if (distributor == null) return;
        Bundle args = new Bundle();
        args.putLong("DISTRIBUTOR_ID_KEY", distributor.getId());
        NavController nc = Navigation.findNavController(
                ((Activity) context).findViewById(R.id.my_nav_host_fragment));
        nc.navigate(R.id.dest_distributor_details, args);
    }

    private void onOrderHistoryClick(Distributor distributor, View v) {
        openOrderHistory(distributor);
    }

    private void onCheckInClick(DistributorViewHolder holder, Distributor distributor, View v) {
        checkIn(holder, distributor, false);
    }

    private void onVisitClick(DistributorViewHolder holder, Distributor distributor, View v) {
        handleVisit(holder, distributor);
    }

    private void onItemSelected(Distributor distributor, View v) {
        // With no listener registered the tap is ignored.
        if (listener != null) listener.onDistributorSelected(distributor);
    }

    /**
     * Opens HomeActivity with AS_MIDDLEWARE set and a MenuItem2 under MIDDLEWARE_BUNDLE that
     * carries the order-entry destination id and its arguments: the distributor DTO and
     * IS_PRIMARY.
     */
    private void openOrderEntry(Distributor distributor) {
        DistributorDTO detailsDTO = DistributorMapper.toDto(distributor);
        Intent intent = new Intent(context, HomeActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("DISTRIBUTOR_DETAILS_KEY", detailsDTO);
        args.putBoolean("IS_PRIMARY", true);

        MenuItem2 menuItem = new MenuItem2(
                R.string.customer_menu_add_order,
                R.drawable.ic_create_order_icon,
                R.id.dest_order_product_list_grid_view_tp_discount,
                args
        );
        Bundle bundle = new Bundle();
        bundle.putBoolean("AS_MIDDLEWARE", true);
        bundle.putSerializable("MIDDLEWARE_BUNDLE", menuItem);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Runs on every bind because holders are recycled; each lambda captures this row's distributor
     * and holder.
     */
    private void bindActions(DistributorViewHolder holder, Distributor distributor) {
        holder.binding.ivOrderHistory.setVisibility(host.isOrderHistoryEnabled() ? View.VISIBLE : View.GONE);
        holder.binding.ivOrderHistory.setOnClickListener(v -> onOrderHistoryClick(distributor, v));

        // Uses the host's check-in record, not lastVisitTime, which only affects the card
        // background.
        boolean isVisited = distributor != null && host.isCheckedIn(distributor.getId());
        updateVisitButtons(holder, isVisited);

        // The check-in icon is styled only while it is visible.
        if (!isVisited) {
            boolean enableCheckIn = host.isCheckInButtonEnabled(distributor, latitude, longitude);
            styleIcon(holder.binding.ivCheckIn, enableCheckIn);
        }
        holder.binding.ivCheckIn.setOnClickListener(v -> onCheckInClick(holder, distributor, v));

        // Tapping the checked-in icon reports the distributor to the selection listener.
        holder.binding.ivCheckedIn.setOnClickListener(v -> onItemSelected(distributor, v));

        holder.binding.tvVisit.setVisibility(host.isCreateOrderEnabled() ? View.VISIBLE : View.GONE);
        boolean enableVisit = host.isVisitButtonEnabled(distributor, latitude, longitude);
        styleButton(holder.binding.tvVisit, enableVisit);
        holder.binding.tvVisit.setOnClickListener(v -> onVisitClick(holder, distributor, v));
    }

    private void bindDistance(DistributorViewHolder holder, Distributor distributor) {
        // The helper takes both latitudes first, then both longitudes; a null result hides the
        // distance row.
        Double distance = (distributor == null)
                ? null
                : CollectionUtils.getDistance(distributor.getLatitude(), latitude, distributor.getLongitude(), longitude);

        if (distance == null) {
            holder.binding.layoutDistance.setVisibility(View.GONE);
            return;
        }

        holder.binding.layoutDistance.setVisibility(View.VISIBLE);
        Double maxDistance = host.getMaxAllowedDistance();
        // In range when there is no limit (null or Double.MAX_VALUE) or the distance is within it;
        // for example, 180 against a limit of 200 shows green.
        boolean withinRange = maxDistance == null || maxDistance == Double.MAX_VALUE || distance <= maxDistance;
        holder.binding.tvDistance.setTextColor(context.getResources().getColor(withinRange ? R.color.colorGreen : R.color.colorRed));

        String distanceStr;
        // Over 1000 shows whole kilometres, truncated, so 2750 gives "2"; otherwise metres are
        // rounded, so 999.6 gives "1000" metres.
        if (distance > 1000) {
            distanceStr = String.valueOf((int) (distance / 1000));
            holder.binding.tvDistance.setText(
                    UiUtils.getStringWithText(
                            context,
                            R.string.distance_in_km, distanceStr
                    ));
        } else {
            distanceStr = String.valueOf(Math.round(distance));
            holder.binding.tvDistance.setText(
                    UiUtils.getStringWithText(
                            context,
                            R.string.distance_in_meter, distanceStr
                    ));
        }
    }

    /**
     * All three last-order views follow the create-order switch, and nothing else is bound when it
     * is off.
     */
    private void bindLastOrder(DistributorViewHolder holder, Distributor distributor) {
        boolean visible = host.isCreateOrderEnabled();
        holder.binding.tvLastOrderDate.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.binding.tvLastOrderLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.binding.tvLastOrderAmount.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) return;

        String lastOrderDateStr = (distributor == null) ? null : distributor.getLastOrderDate();
        // The amount is cleared explicitly because a recycled view may still hold the previous
        // row's text.
        if (CollectionUtils.isBlank(lastOrderDateStr)) {
            holder.binding.tvLastOrderDate.setText(R.string.customer_last_order_empty);
            holder.binding.tvLastOrderAmount.setText("");
            return;
        }

        // Parses the stored timestamp and reformats it as a display date.
        String orderDateStr = DateUtils.toDisplayDate(
                DateUtils.parseDateTime(
                        lastOrderDateStr
                ));
        holder.binding.tvLastOrderDate.setText(orderDateStr);
        Double totalAmount = distributor.getLastOrderAmount();
        // A null amount shows an empty string; otherwise the formatted amount goes into the
        // currency string resource.
        holder.binding.tvLastOrderAmount.setText((totalAmount == null) ? "" : UiUtils.getStringWithText(context, R.string.common_taka_tv,
                NumberUtils.formatAmount(totalAmount))
        );
    }

    @Override
    public DistributorAdapter.DistributorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent here, since RecyclerView adds the row view itself.
        ItemDistributorListBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext())
                , R.layout.item_distributor_list
                , parent
                , false
        );
        return new DistributorViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(DistributorViewHolder viewHolder, int position) {
        // The entry may be null; every bind helper below accepts a null distributor.
        Distributor distributor = this.distributors.get(position);
        viewHolder.binding.setDistributor(distributor);
        // Applies the layout's bound values now, before the manual view changes that follow.
        viewHolder.binding.executePendingBindings();

        if (distributor != null) {
            if (CollectionUtils.isNotBlank(distributor.getImage())) {
                // Shows an error drawable if the load fails.
                Picasso.get()
                        .load(CollectionUtils.getImageUrl(distributor.getImage()))
                        .error(R.drawable.baseline_sync_problem_24)
                        .into(viewHolder.binding.ivDistributorImage);
            } else {
                // Cancels any pending load on this recycled view so an earlier row's image cannot
                // arrive late, then clears it.
                Picasso.get().cancelRequest(viewHolder.binding.ivDistributorImage);
                viewHolder.binding.ivDistributorImage.setImageDrawable(null);
            }
        }

        bindActions(viewHolder, distributor);
        bindDistance(viewHolder, distributor);
        bindCardBackground(viewHolder, distributor);
        bindLastOrder(viewHolder, distributor);

        viewHolder.itemView.setOnClickListener(v -> openDistributorDetails(distributor, v));
    }

    /**
     * Picks the visited background from lastVisitTime, so a check-in made today keeps the card
     * highlighted.
     */
    private void bindCardBackground(DistributorViewHolder holder, Distributor distributor) {
        int bg = isVisitedToday(distributor)
                ? R.drawable.customer_list_card_background_visited
                : R.drawable.customer_list_card_background;
        holder.binding.layoutCard.setBackgroundResource(bg);
    }

    /**
     * Same palette as styleButton, but tints the icon image instead of the text.
     */
    private void styleIcon(ImageView icon, boolean enabled) {
        ViewCompat.setBackgroundTintList(icon,
                ColorStateList.valueOf(
                        context.getResources().getColor(enabled
                                ? R.color.colorCustomerListButtonBackground
                                : R.color.colorGrayWhite)
                )
        );
        ImageViewCompat.setImageTintList(icon,
                ColorStateList.valueOf(
                        context.getResources().getColor(
                                enabled ? R.color.colorPrimary : R.color.colorLightGray
                        )
                )
        );
    }

    public void setOnItemClickListener(OnDistributorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) filter = new DistributorFilter();
        return filter;
    }

    /**
     * Null coordinates are stored as given; every row is rebound because distance and button
     * states depend on them.
     */
    public void setLocation(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return distributors.size();
    }

    /**
     * Both lists end up as the same list, so any earlier filter result is dropped until the filter
     * runs again.
     */
    public void setDistributors(List<Distributor> distributors) {
        this.allDistributors = (distributors == null) ? new ArrayList<>() : distributors;
        setDistributorList(this.allDistributors);
    }

    public interface OnDistributorSelectedListener {
        void onDistributorSelected(Distributor distributor);
    }

    public static class DistributorViewHolder extends RecyclerView.ViewHolder {
        final ItemDistributorListBinding binding;

        public DistributorViewHolder(ItemDistributorListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Android runs performFiltering off the main thread and publishResults on it.
     */
    public class DistributorFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<Distributor> filteredList;
            // An empty query returns the full list itself.
            if (constraint == null || constraint.length() == 0) {
                filteredList = allDistributors;
                results.values = allDistributors;
            } else {
                List<ScoredDistributor<Distributor>> scoredDistributors = new ArrayList<>();
                // Each space-separated word is scored separately against the distributor fields.
                String[] words = constraint.toString().split(" ");
                for (Distributor distributor : allDistributors) {
                    double score = calculateMatchScore(distributor, words);
                    // Distributors that score zero or less are left out.
                    if (CollectionUtils.isGreaterThan(score, 0.0)) {
                        scoredDistributors.add(new ScoredDistributor<>(distributor, score));
                    }
                }
                // Ranks by ScoredDistributor's own ordering, then collectValues unwraps the ranked
                // entries back into distributors.
                Collections.sort(scoredDistributors);
                filteredList = ScoreAccumulator.collectValues(scoredDistributors);
                results.values = filteredList;
            }
            results.count = filteredList.size();
            return results;
        }

        private double calculateMatchScore(Distributor distributor, String[] words) {
            // Scores name, code, address, phone and email against the query words; a null
            // distributor gets the total of an accumulator with no fields added.
            ScoreAccumulator scoreAccumulator = new ScoreAccumulator(words);
            if (distributor != null) {
                scoreAccumulator.addScore(
                        distributor.getName(),
                        distributor.getCode(),
                        distributor.getAddress(),
                        distributor.getPhone(),
                        distributor.getEmail()
                );
            }
            return scoreAccumulator.getTotal();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // performFiltering always stores a List of Distributor in values, so the cast holds.
            setDistributorList((List<Distributor>) results.values);
        }
    }
}
