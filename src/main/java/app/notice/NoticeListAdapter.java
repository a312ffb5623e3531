/*
 * Shows notices in a RecyclerView and filters them by text. setNotices stores the full list and
 * displays it. The filter searches that full list in the background and publishes the matches as
 * the displayed list, leaving the full list unchanged so that an empty query restores everything.
 * Each row binds one notice, highlights unseen ones, and opens the details Activity with the
 * notice id when tapped.
 */
package app.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.MyNoticeListDTO;
import com.dalveno.generic.ui.notice.NoticeDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import utils.CollectionUtils;

import databinding.NoticeListItemBinding2;

/**
 * Notice list adapter
 */
public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.NoticeViewHolder> implements Filterable {

    /**
     * View holder
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row's data binding, kept so onBindViewHolder can rebind without inflating again.
         */
        NoticeListItemBinding2 binding;

        public NoticeViewHolder(NoticeListItemBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    private Context context;
    /**
     * The list currently shown, which is either the full list or the last filter result.
     * getItemCount and onBindViewHolder index into it.
     */
    private List<MyNoticeListDTO> notices = new ArrayList<>();

    private NoticeFilter noticeFilter;
    /**
     * The unfiltered source that every filter pass searches.
     */
    private List<MyNoticeListDTO> allNotices = new ArrayList<>();

    public NoticeListAdapter(Context context) {
        this.context = context;
    }

    private void openNoticeDetails(MyNoticeListDTO val, View view) {
        // Details open only from an Activity context, since starting an Activity from another
        // context would need a new-task flag. Taps with any other context do nothing.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, NoticeDetailsActivity.class);
            Bundle bundle = new Bundle();
            // The id is passed as a Serializable under NOTICE_ID, so the details screen must read
            // it with the same key.
            bundle.putSerializable("NOTICE_ID", val.getId());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private void refreshNotices(List<MyNoticeListDTO> notices) {
        this.notices = notices;
        // A null list becomes an empty one, so getItemCount and binding never see null.
        if (notices == null) this.notices = new ArrayList<>();
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        MyNoticeListDTO val = notices.get(position);
        holder.binding.setNotice(val);
        // Applies the binding at once, so the row shows this notice before it is measured rather
        // than a recycled one's data.
        holder.binding.executePendingBindings();
        // seen notices get the normal background, unseen ones are highlighted
        holder.binding.container.setBackgroundColor(val.isSeen() ? context.getResources().getColor(R.color.colorComponentBackground) : context.getResources().getColor(R.color.colorLightBlueBackground));
        // The lambda captures this position's notice, and each rebind replaces the listener.
        holder.itemView.setOnClickListener(c->{
            openNoticeDetails(val, c);
        });
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        NoticeListItemBinding2 binding = DataBindingUtil.inflate(layoutInflater, R.layout.notice_list_item, parent, false);
        return new NoticeViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return this.notices.size();
    }

    @Override
    public Filter getFilter() {
        // A single filter instance is created lazily and reused for every query.
        if (noticeFilter == null) noticeFilter = new NoticeFilter();
        return noticeFilter;
    }

    public void setNotices(List<MyNoticeListDTO> notices) {
        // Both the full list and the shown list are set from the same argument. A null argument
        // leaves each of them as its own empty list.
        this.allNotices = notices;
        if (this.allNotices == null) this.allNotices = new ArrayList<>();
        this.refreshNotices(notices);
    }

    /**
     * Notice filter
     */
    public class NoticeFilter extends Filter {

        private boolean matchesQuery(MyNoticeListDTO dto, String query) {
            // Null entries never match. A notice matches when its title or its announcement
            // contains the query as judged by containsText.
            if (dto == null) return false;
            // title
            if (CollectionUtils.containsText(dto.getTitle(), query)) return true;
            // announcement
            if (CollectionUtils.containsText(dto.getAnnouncement(), query)) return true;
            return false;
        }

        @Override
        protected FilterResults performFiltering(CharSequence keyword) {
            FilterResults filterResults = new FilterResults();
            int matchCount = 0;
            // An empty or null keyword returns the full list itself, not a copy, and its size
            // becomes the count.
            if (keyword == null || keyword.length() == 0) {
                filterResults.values = allNotices;
                matchCount = allNotices.size();
            } else {
                List<MyNoticeListDTO> result = new ArrayList<>();
                String query = keyword.toString();
                // This runs on a worker thread and reads allNotices, so replacing the list
                // mid-filter can race with this loop.
                for (MyNoticeListDTO model: allNotices) {
                    if (matchesQuery(model, query)) result.add(model);
                }
                filterResults.values = result;
                matchCount = result.size();
            }
            filterResults.count = matchCount;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence keyword, FilterResults filterResults) {
            // publishResults runs on the main thread, which makes it the point where the shown
            // list is swapped and the view refreshed.
            @SuppressWarnings("unchecked")
            List<MyNoticeListDTO> result = (List<MyNoticeListDTO>) filterResults.values;
            refreshNotices(result);
        }

    }
}
