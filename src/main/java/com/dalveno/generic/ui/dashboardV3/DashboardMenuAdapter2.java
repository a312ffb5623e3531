/*
 * Binds MenuItem2 entries to grid tiles and turns a tap into either an Activity start or a
 * navigation step. onBindViewHolder sets the title, the typeface, the icon and a click listener
 * for each tile. open chooses the action, and an Activity class takes priority over a destination
 * id.
 */
package com.dalveno.generic.ui.dashboardV3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;

import java.util.ArrayList;
import java.util.List;

import model.MenuItem2;

/**
 * The dashboard's menu grid: one tile (icon and title) per entry. A tile with an Activity class
 * starts it with the entry's extras; any other tile navigates to its destination in the home
 * screen's navigation graph with the entry's arguments. Highlighted entries show a bold title.
 */
public class DashboardMenuAdapter2 extends RecyclerView.Adapter<DashboardMenuAdapter2.MenuViewHolder> {
    /**
     * Used to inflate the tiles and to resolve each entry's title.
     */
    private final Context context;
    private final List<MenuItem2> items;

    public DashboardMenuAdapter2(Context context, List<MenuItem2> items) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing. The
        // given list is kept, not copied, so the caller's later changes show up after a notify.
        this.items = items != null ? items : new ArrayList<>();
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_dashboard_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        MenuItem2 item = items.get(position);
        holder.title.setText(item.getTitle(context));
        // Set on every bind, not only for highlighted entries, so a recycled tile does not keep a
        // bold title.
        holder.title.setTypeface(null, item.isHighlighted() ? Typeface.BOLD : Typeface.NORMAL);
        holder.icon.setImageResource(item.getIconRes());
        holder.itemView.setOnClickListener(view -> open(view, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void open(View view, MenuItem2 item) {
        if (item.getTargetClass() != null) {
            // The Activity is started from the tapped view's context, not from the adapter's
            // stored context.
            Intent intent = new Intent(view.getContext(), item.getTargetClass());
            if (item.getExtras() != null) intent.putExtras(item.getExtras());
            view.getContext().startActivity(intent);
        } else if (item.getDestinationId() != 0) {
            // findNavController searches the tapped view's ancestors for a NavController and
            // throws IllegalStateException when there is none. The grid must therefore sit inside
            // a navigation host.
            Navigation.findNavController(view).navigate(item.getDestinationId(), item.getArguments());
        }
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        MenuViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menu_icon);
            title = itemView.findViewById(R.id.menu_title);
        }
    }
}
