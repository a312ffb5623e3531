/*
 * Shows a plain ListView as the whole screen and asks TeamAttendanceLoader for the team's
 * attendance on the date taken when the activity was made. The reply comes back through
 * onResponse, which fills the list with an AttendanceUserAdapter for that same date.
 */
package com.dalveno.generic.ui.attendance;

import android.os.Bundle;
import android.widget.ListView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.Calendar;
import java.util.List;

import attendance.AttendanceUserAdapter;
import attendance.TeamAttendanceLoader;
import loader.ApiResponse;
import loader.ResponseListener;

/**
 * The team's attendance of today: each member's first and last entry and present, absent or
 * leave (AttendanceUserAdapter).
 */
public class AttendanceListActivity extends DalveNoBaseActivity implements ResponseListener {

    private ListView listView;
    /**
     * Captured once when the activity is made and passed to both the loader and the adapter, so
     * the request and the list share one date.
     */
    private final Calendar date = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_attendance_list);
        listView = new ListView(this);
        setContentView(listView);
        TeamAttendanceLoader loader = new TeamAttendanceLoader(this, this);
        loader.setDate(date);
        loader.execute();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(ApiResponse response) {
        // Any data that is not a List leaves the list empty; a List is cast to UserDTO elements
        // without a check.
        if (response.getData() instanceof List) {
            listView.setAdapter(new AttendanceUserAdapter(this, (List<UserDTO>) response.getData(), date));
        }
    }
}
