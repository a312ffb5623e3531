/*
 * Shows a list of MenuItem2 entries as title-and-icon rows and starts an activity when a row is
 * tapped. getView binds each row and sets a click listener that calls onItemClicked. That method
 * opens the item's target class with its extras, or, when the item has no target class, opens
 * HomeActivity with the whole item passed in a middleware bundle.
 */
package com.dalveno.generic.ui.report;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import model.MenuItem2;

public class ReportAdapter extends BaseAdapter {
    private Context context;
    private List<? extends MenuItem2> items;

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of throwing.
     */
    ReportAdapter(Context context, List<? extends MenuItem2> items) {
        this.context = context;
        this.items = items;
        if (this.items == null) this.items = new ArrayList<>();

    }


    private void onItemClicked(MenuItem2 item, View view) {
        if (item.getTargetClass() == null) {
            // A navigation entry opens its destination through HomeActivity.
            Bundle bundle = new Bundle();
            bundle.putBoolean("AS_MIDDLEWARE", true);
            bundle.putSerializable("MIDDLEWARE_BUNDLE", item);
            startTargetActivity(HomeActivity.class, bundle);
            return;
        }
        startTargetActivity(item.getTargetClass(), item.getExtras());
    }

    /**
     * Null extras are skipped, so a target without a bundle starts from an intent with no extras.
     */
    private void startTargetActivity(Class<?> target, @Nullable Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public MenuItem2 getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses the recycled row when one is given. The click listener is reset on every bind, so a
     * recycled row opens its new item rather than the one it showed before.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) return null;
            view = inflater.inflate(R.layout.listitem_report, null);
        }
        if (view == null) return null;
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ImageView imImage = view.findViewById(R.id.iv_report);

        MenuItem2 item = getItem(i);
        if (item == null) return view;
        tvTitle.setText(item.getTitle(context));
        try {
            imImage.setImageDrawable(context.getResources().getDrawable(item.getIconRes()));
        } catch (Resources.NotFoundException e) {
            // missing icon: the image is left unchanged
        }
        view.setOnClickListener(v -> this.onItemClicked(item, v));

        return view;
    }
}
