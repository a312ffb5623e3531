/*
 * Shows a grid of menu entries, each with an icon, a title and an optional target intent, and
 * styles each row as locked or unlocked. Disabled entries get locked colors, a lock icon and no
 * click handling, while enabled ones open their intent when tapped. Entries that carry a request
 * code are started for a result through the activity, so the result comes back to that activity.
 */
package app.distributor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;

import java.util.ArrayList;
import java.util.List;

import databinding.ListitemMenuDistributorBinding;
import model.GridMenuItem;
import util.UiUtils;

public class DistributorMenuAdapter extends RecyclerView.Adapter<DistributorMenuAdapter.MenuViewHolder> {

    private final Context context;
    private final Activity activity;
    private List<GridMenuItem> items;

    public DistributorMenuAdapter(Context context, Activity activity, List<GridMenuItem> items) {
        this.context = context;
        this.activity = activity;
        // A null list becomes empty, so getItemCount returns 0.
        this.items = items;

        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    private void launchMenuItem(final GridMenuItem menuItem, final View view) {
      // Falls back to a plain start through context when there is no request code or no activity;
      // no result is returned in that case.
      if (menuItem.getRequestCode() != null && activity != null) {
         activity.startActivityForResult(menuItem.getIntent(), menuItem.getRequestCode());
      } else {
         context.startActivity(menuItem.getIntent());
      }
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        final GridMenuItem item = items.get(position);
        if (item == null) return;

        // A missing icon resource is swallowed so that the title and styling still bind.
        try {
            holder.binding.iconView.setImageResource(item.getIconResId());
        } catch (Resources.NotFoundException e) {}

        holder.binding.setTitle(UiUtils.getDisplayText(context, item.getTitle()));
        // Applies the title now instead of on the next frame, so a recycled row does not briefly
        // show the old title.
        holder.binding.executePendingBindings();

        // Both branches set the lock icon, colors, typeface and click handling, because a recycled
        // holder keeps whatever the previous item set.
        if (item.isDisabled()) {
            holder.binding.lockIconView.setVisibility(View.VISIBLE);
            int backgroundColor = ContextCompat.getColor(context, R.color.colorDistributorMenuLockedBackground);
            int iconTint = ContextCompat.getColor(context, R.color.colorDistributorMenuLockedIcon);

            holder.binding.iconView.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
            holder.binding.iconView.setColorFilter(iconTint, android.graphics.PorterDuff.Mode.SRC_IN);

            holder.binding.lockIconView.setColorFilter(
                    ContextCompat.getColor(context, R.color.colorDistributorMenuLockIcon),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );

            holder.binding.titleView.setTextColor(iconTint);
            holder.binding.titleView.setTypeface(null, Typeface.NORMAL);

            // Removing the listener and clickability makes taps on locked entries do nothing.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);

        } else {
            holder.binding.lockIconView.setVisibility(View.GONE);
            int backgroundColor = ContextCompat.getColor(context, R.color.colorDistributorMenuUnlockedBackground);
            int iconTint = ContextCompat.getColor(context, R.color.colorDistributorMenuUnlockedIcon);

            holder.binding.iconView.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
            holder.binding.iconView.setColorFilter(iconTint, android.graphics.PorterDuff.Mode.SRC_IN);
            holder.binding.titleView.setTextColor(iconTint);
            holder.binding.titleView.setTypeface(null, Typeface.BOLD);

            holder.itemView.setClickable(true);
            Intent intent = item.getIntent();
            // An enabled entry with no intent stays clickable but has no action.
            if (intent != null) {
                holder.itemView.setOnClickListener(view -> launchMenuItem(item, view));
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ListitemMenuDistributorBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.listitem_menu_distributor, parent, false);
        return new MenuViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        ListitemMenuDistributorBinding binding;

        public MenuViewHolder(ListitemMenuDistributorBinding binding) {
            super((binding.getRoot()));
            this.binding = binding;
        }
    }
}
