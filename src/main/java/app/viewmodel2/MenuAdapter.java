/*
 * Shows menu items in a RecyclerView, each row an icon and a title drawn with fixed colours. An
 * item with a non-zero destination id navigates through the host activity's nav controller.
 * Otherwise, an item with an activity class starts that activity with the item's arguments as
 * extras, and any other row is not clickable. The context must be an Activity for navigation,
 * since it is cast to reach the nav host view.
 */
package app.viewmodel2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import model.MenuItem2;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private final List<MenuItem2> items;
    private final Context context;

    public MenuAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        // A null list becomes an empty one. A given list is kept by reference, so changes to it
        // appear only after the caller notifies the adapter.
        this.items = items != null ? items : new ArrayList<>();
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_project_menu_item, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        MenuItem2 item = items.get(position);
        // A null entry returns before any field is set, so the recycled row keeps the icon, title
        // and click handler of its previous binding.
        if (item == null) return;

        // Load icon
        if (item.isLocalIcon()) {
            // Cancelling any pending load on this recycled view stops an earlier remote icon from
            // arriving late and replacing the local one.
            Picasso.get().cancelRequest(holder.icon);
            holder.icon.setImageResource(item.getIcon());
        } else {
            // The same drawable shows while loading and when the load fails.
            Picasso.get()
                    .load(item.getIcon())
                    .placeholder(R.drawable.baseline_menu_black_24)
                    .error(R.drawable.baseline_menu_black_24)
                    .into(holder.icon);
        }

        // Title
        holder.title.setText(item.getTitle(context));

        // Apply consistent colors
        applyColors(holder);

        // Handle clicks
        if (item.getDestinationId() != 0) {
            // A destination id wins over an activity class when an item has both.
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(v -> navigateToDestination(item, v));
        } else if (item.getActivityClass() != null) {
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(v -> openActivityItem(item, v));
        } else {
            // Rows are recycled, so the listener must be cleared; otherwise this row would keep
            // the previous item's click action.
            holder.itemView.setClickable(false);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // ---------- Helpers ----------

    private void applyColors(@NonNull MenuViewHolder holder) {
        // Colours are applied on every bind and override whatever the layout or an earlier bind
        // set.
        int iconTint = ContextCompat.getColor(context, R.color.colorBlack);
        int bgTint = ContextCompat.getColor(context, R.color.colorCustomerListButtonBackground);
        int textColor = ContextCompat.getColor(context, R.color.colorTextBlack);

        holder.icon.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
        holder.icon.setBackgroundTintList(ColorStateList.valueOf(bgTint));
        holder.icon.setAlpha(1f);

        holder.title.setTextColor(textColor);
    }

    private void navigateToDestination(@NonNull MenuItem2 item, View view) {
        // Needs context to be an Activity whose layout contains my_nav_host_fragment; the clicked
        // view itself is not used.
        Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment))
                .navigate(item.getDestinationId(), item.getArguments());
    }

    private void openActivityItem(@NonNull MenuItem2 item, View view) {
        launchActivity(item.getActivityClass(), item.getArguments());
    }

    private void launchActivity(Class<?> activityClass, Bundle extras) {
        // A null class is ignored.
        if (activityClass == null) return;
        Intent intent = new Intent(context, activityClass);
        if (extras != null) intent.putExtras(extras);
        context.startActivity(intent);
    }

    // ---------- ViewHolder ----------

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_project_menu_icon);
            title = itemView.findViewById(R.id.tv_project_menu_title);
        }
    }
}
