/*
 * Shows a list of KPI entries in a RecyclerView, inflating one data-bound item layout per row and
 * binding each entry's title and value into it. setItems replaces the whole list at once and
 * triggers a full redraw.
 */
package app.zaltaro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;

import java.util.ArrayList;
import java.util.List;

import databinding.DashboardV3KpiSummaryItemBinding;

/**
 * An adapter to show KPI summary
 */
public class KpiSummaryAdapter extends RecyclerView.Adapter<KpiSummaryAdapter.KpiViewHolder> {
    private Context context;
    private List<KpiItem> items = new ArrayList<>();

    public KpiSummaryAdapter(Context ctx) {
        this.context = ctx;
    }

    @Override
    public KpiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DashboardV3KpiSummaryItemBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.dashboard_v3_kpi_summary_item, parent, false);
        return new KpiViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(KpiViewHolder holder, int position) {
        // Pushes the entry's title and value into the layout's binding variables; position must be
        // below getItemCount.
        KpiItem kpiSummaryItem = items.get(position);
        holder.binding.setTitle(kpiSummaryItem.getTitle());
        holder.binding.setValue(kpiSummaryItem.getValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * sets item list for the adapter
     */
    public void setItems(List<KpiItem> items) {
        // Keeps the caller's list reference rather than a copy, and replaces null with an empty
        // list so getItemCount and onBindViewHolder never see null.
        this.items = items;
        if (items == null) this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * a view holder for KPI summary
     */
    public static class KpiViewHolder extends RecyclerView.ViewHolder {
        /**
         * Row binding, kept so onBindViewHolder can set variables without looking up views.
         */
        DashboardV3KpiSummaryItemBinding binding;

        public KpiViewHolder(DashboardV3KpiSummaryItemBinding b) {
            super(b.getRoot());
            binding = b;
        }
    }
}
