/*
 * Binds a list of users to attendance rows and lets a text filter narrow that list. Each row shows
 * name, initials, code, role, first and last entry time, a leave/present/absent badge and an
 * optional tracking icon. Two list references are kept: allItems is the full list from the
 * constructor, and items is whatever the last filter run published. getCount, getItem and getView
 * all read items. Tapping the tracking icon opens the tracking map for that user, with the date
 * given at construction.
 */
package attendance;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.helpers.PermissionUtils;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.ui.tracking.TrackingMapActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import enums.ViewPermission;

import utils.CollectionUtils;
import utils.DateUtils;

import entity.DistributorItem;

public class AttendanceUserAdapter extends ArrayAdapter<UserDTO> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * List currently shown. It starts as the same reference as allItems and is replaced by
     * publishResults after each filter run.
     */
    private List<UserDTO> items;
    /**
     * Full list that every filter run searches. It is only assigned in the constructor.
     */
    private List<UserDTO> allItems;
    private UserFilter filter;
    /**
     * Passed unchanged to the tracking screen under CALENDAR_KEY.
     */
    private Calendar selectedDate;

    public AttendanceUserAdapter(Context context, List<UserDTO> items, Calendar date) {
        super(context, R.layout.listitem_attendance_user, items);
        this.context = context;
        this.items = items;
        this.allItems = items;
        this.selectedDate = date;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes one empty list shared by items and allItems, so getCount and
        // filtering never see null.
        if (this.items == null) {
            this.items = new ArrayList<>();
            this.allItems = this.items;
        }
    }

    /**
     * Holds the row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        TextView nameView;
        TextView codeView;
        TextView roleView;
        TextView inTimeView;
        TextView outTimeView;
        TextView statusView;
        TextView initialsView;
        ImageView inTimeIcon;
        ImageView outTimeIcon;
        ImageView trackIcon;
    }

    /**
     * Takes the first character of at most the first two space-separated parts and upper-cases the
     * result. "anna maria lopez" gives "AM". " john" splits into "" and "john"; the empty part is
     * skipped, so only "J" results. A name that CollectionUtils.isEmpty accepts yields "".
     */
    private String computeInitials(String name) {
        if (CollectionUtils.isEmpty(name)) return "";

        String[] parts = name.split(" ");
        StringBuilder initials = new StringBuilder();

        for (int i = 0; i < Math.min(parts.length, 2); i++) {
            if (!parts[i].isEmpty()) {
                initials.append(parts[i].charAt(0));
            }
        }
        return initials.toString().toUpperCase();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vh;
        // Child views are looked up only when a new row is inflated; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_attendance_user, null);
            vh = new ViewHolder();
            vh.nameView = view.findViewById(R.id.tv_name);
            vh.codeView = view.findViewById(R.id.tv_code);
            vh.roleView = view.findViewById(R.id.tv_user_role);
            vh.inTimeView = view.findViewById(R.id.tv_in_time);
            vh.outTimeView = view.findViewById(R.id.tv_out_time);
            vh.statusView = view.findViewById(R.id.tv_status);
            vh.initialsView = view.findViewById(R.id.tv_initials);
            vh.inTimeIcon = view.findViewById(R.id.iv_in_time);
            vh.outTimeIcon = view.findViewById(R.id.iv_out_time);
            vh.trackIcon = view.findViewById(R.id.iv_track_user);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        final UserDTO item = getItem(position);
        // A null entry returns the row without binding anything to it.
        if (item == null) return view;

        vh.nameView.setText(String.format("%s", item.getUserName()));
        vh.initialsView.setText(computeInitials(item.getUserName()));

        String code = item.getUserCode();
        if (CollectionUtils.isEmpty(code)) {
            code = context.getResources().getString(R.string.dummy_string);
        }
        vh.codeView.setText(String.format("( %s )", code));

        // Designation wins over the role name, and the placeholder string is used when both are
        // missing.
        String role = null;
        if (item.getDesignation() != null) {
            role = item.getDesignation();
        } else if (item.getUserRole() != null && item.getUserRole().getUserRoleName() != null) {
            role = item.getUserRole().getUserRoleName();
        }
        if (role == null) {
            role = context.getResources().getString(R.string.dummy_string);
        }
        vh.roleView.setText(role);

        String inTime = item.getFirstEntryTime();
        if (CollectionUtils.isEmpty(inTime)) {
            inTime = context.getResources().getString(R.string.dummy_string);
        } else {
            inTime = DateUtils.formatTime(inTime);
        }
        vh.inTimeView.setText(inTime);

        String outTime = item.getLastEntryTime();
        // A last entry equal to the first is one recorded time. Out-time therefore shows the
        // placeholder until a different later time exists.
        if (CollectionUtils.isEmpty(outTime) ||
                CollectionUtils.isEqual(item.getFirstEntryTime(), outTime)) {
            outTime = context.getResources().getString(R.string.dummy_string);
        } else {
            outTime = DateUtils.formatTime(outTime);
        }
        vh.outTimeView.setText(outTime);

        // The icon needs all three conditions: the team-tracking permission, the user not on
        // leave, and a recorded first entry.
        boolean showTrack = PermissionUtils.hasPermission(context, ViewPermission.MONITOR_TEAM_TRACKING);
        boolean noOnLeave = CollectionUtils.isFalse(item.getIsOnLeave());
        boolean inTimeReported = CollectionUtils.isNotEmpty(item.getFirstEntryTime());

        showTrack = showTrack && noOnLeave && inTimeReported;
        vh.trackIcon.setVisibility(showTrack ? View.VISIBLE : View.GONE);
        // The listener is reset on every bind, even when the icon is hidden, so a recycled row
        // opens tracking for the user now bound to it.
        vh.trackIcon.setOnClickListener(v -> openTracking(item, v));

        bindStatus(vh, item);

        return view;
    }

    /**
     * Packs the user's id, name and code into a DistributorItem. It starts the tracking map with
     * that item under USER_DETAILS_KEY and the adapter's date under CALENDAR_KEY.
     */
    private void openTracking(UserDTO item, View v) {
        DistributorItem di = new DistributorItem();
        di.setId(item.getId());
        di.setName(item.getUserName());
        di.setCode(item.getUserCode());
        Intent intent = new Intent(v.getContext(), TrackingMapActivity.class);
        intent.putExtra("USER_DETAILS_KEY", di);
        intent.putExtra("CALENDAR_KEY", selectedDate);
        context.startActivity(intent);
    }

    /**
     * Picks one badge in priority order: on leave, then present when a first entry time exists,
     * then absent. Boolean.TRUE.equals makes a null leave flag count as not on leave. The in-time
     * icon takes the badge colour and the out-time icon is always gray.
     */
    private void bindStatus(ViewHolder vh, UserDTO item) {
        int statusColor;
        if (Boolean.TRUE.equals(item.getIsOnLeave())) {
            vh.statusView.setText(R.string.team_leave_title);
            vh.statusView.setBackgroundResource(R.drawable.bg_status_badge_leave);
            vh.statusView.setTextColor(ContextCompat.getColor(context, R.color.colorGray));
            statusColor = ContextCompat.getColor(context, R.color.colorGray);
        } else if (!CollectionUtils.isEmpty(item.getFirstEntryTime())) {
            vh.statusView.setText(R.string.team_present_title);
            vh.statusView.setBackgroundResource(R.drawable.bg_status_badge_present);
            vh.statusView.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
            statusColor = ContextCompat.getColor(context, R.color.colorGreen);
        } else {
            vh.statusView.setText(R.string.team_absent_title);
            vh.statusView.setBackgroundResource(R.drawable.bg_status_badge_absent);
            vh.statusView.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            statusColor = ContextCompat.getColor(context, R.color.colorRed);
        }

        vh.inTimeIcon.setColorFilter(statusColor);

        vh.outTimeIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorGray));
    }

    @Override
    public UserDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new UserFilter();
        }
        return filter;
    }

    public class UserFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                results.values = allItems;
                results.count = allItems.size();
            } else {
                List<UserDTO> filtered = new ArrayList<>();
                for (UserDTO item : allItems) {
                    if (matchesUser(item, constraint.toString())) {
                        filtered.add(item);
                    }
                }
                results.values = filtered;
                results.count = filtered.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            items = (List<UserDTO>) results.values;
            if (items == null) {
                items = new ArrayList<>();
            }
            notifyDataSetChanged();
        }

        /**
         * A user matches when CollectionUtils.contains finds the constraint in the name, the code
         * or the role name, checked in that order. Null users never match.
         */
        private boolean matchesUser(UserDTO user, String constraint) {
            if (user == null) return false;
            if (CollectionUtils.contains(user.getUserName(), constraint)) return true;
            if (CollectionUtils.contains(user.getUserCode(), constraint)) return true;
            return user.getUserRole() != null &&
                    CollectionUtils.contains(user.getUserRole().getUserRoleName(), constraint);
        }
    }

}
