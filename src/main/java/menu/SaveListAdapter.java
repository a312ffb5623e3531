/*
 * Adapts menu entries to rows inflated from listitem_save_menu. Binding sets the title and icon
 * and attaches a click that calls open, which chooses the Intent according to whether the entry
 * has a target class.
 */
package menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import model.MenuItem2;

/**
 * The saved-info list: one row (icon and title) per entry. A row with an Activity class starts it
 * with the entry's extras; a navigation entry opens its destination through HomeActivity
 * (AS_MIDDLEWARE with the entry under MIDDLEWARE_BUNDLE).
 */
public class SaveListAdapter extends RecyclerView.Adapter<SaveListAdapter.RowViewHolder> {
    private final Context context;
    private final List<MenuItem2> items;

    public SaveListAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        // A null list becomes empty, so getItemCount returns 0 and nothing is bound.
        this.items = items != null ? items : new ArrayList<>();
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_save_menu, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        MenuItem2 item = items.get(position);
        // getTitle(Context) uses the resolved text, then the string resource, else "".
        holder.title.setText(item.getTitle(context));
        holder.icon.setImageResource(item.getIconRes());
        // The lambda captures the item bound now, so a recycled holder gets the right entry on
        // each bind.
        holder.itemView.setOnClickListener(view -> open(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void open(MenuItem2 item) {
        Intent intent;
        // An entry with a target class starts it directly; its extras are added only when present.
        if (item.getTargetClass() != null) {
            intent = new Intent(context, item.getTargetClass());
            if (item.getExtras() != null) intent.putExtras(item.getExtras());
        } else {
            intent = new Intent(context, HomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("AS_MIDDLEWARE", true);
            // The whole entry travels in the bundle; MenuItem2 serializes its arguments as parcel
            // bytes.
            bundle.putSerializable("MIDDLEWARE_BUNDLE", item);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Holds the icon and title views, found once per inflated row.
     */
    static class RowViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        RowViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menu_icon);
            title = itemView.findViewById(R.id.menu_title);
        }
    }
}
