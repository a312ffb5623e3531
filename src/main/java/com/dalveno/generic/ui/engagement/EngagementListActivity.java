/*
 * Lists recent visits and lets the user approve or reject one, with every server reply arriving at
 * the single onResponse callback. onCreate configures the list task from the intent's distributor
 * and optional site and a window from 30 days ago to now, then loads it. onResponse branches on
 * request code. A list reply refills the engagements field and the rows. A details reply opens a
 * dialog whose buttons send an approval. An approval reply reruns the same list task so the states
 * refresh.
 */
package com.dalveno.generic.ui.engagement;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.engagement.DistributorEngagementListTask;
import app.engagement.EngagementApprovalTask;
import app.engagement.EngagementDetailsTask;
import entity.ProjectItem;
import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;
import utils.CollectionUtils;

/**
 * The "Visit List" screen: the distributor's (DISTRIBUTOR_DETAILS_KEY) or the site's ("site") visits
 * of the last 30 days, one row each with its approval state; tapping a row opens the visit's
 * details, where Approve or Reject decides it, and the list reloads.
 */
public class EngagementListActivity extends DalveNoBaseActivity implements ResponseListener {
    public ListView listView;
    /**
     * Holds the visits in row order, so a click position indexes straight into it; it has to be
     * refilled together with the adapter's rows.
     */
    public final List<EngagementDTO> engagements = new ArrayList<>();
    /**
     * Kept as a field so an approval reply can reload with the filters and date window set in
     * onCreate.
     */
    private DistributorEngagementListTask listTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_engagement_list);
        listView = new ListView(this);
        setContentView(listView);
        // Loads details for the tapped visit; the result comes back in onResponse under
        // EngagementDetailsTask's request code.
        listView.setOnItemClickListener((parent, view, position, id) ->
                new EngagementDetailsTask(this, this).load(engagements.get(position)));

        listTask = new DistributorEngagementListTask(this, this);
        listTask.setDistributor((DistributorDTO) getIntent().getSerializableExtra("DISTRIBUTOR_DETAILS_KEY"));
        ProjectItem site = (ProjectItem) getIntent().getSerializableExtra("site");
        // The project id is set only when a site extra exists, while the distributor is set even
        // when its extra is absent, that is null.
        if (site != null) listTask.setProjectId(site.getId());
        // Example: opened on the 31st, from becomes the 1st of the same month and to is now, both
        // at the current time of day.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -30);
        listTask.setFromDate(from);
        listTask.setToDate(Calendar.getInstance());
        listTask.load();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(ApiResponse response) {
        // Null replies and error payloads end here with nothing shown, so a failed call leaves the
        // current list and opens no dialog.
        if (response == null || response.getData() instanceof ErrorResponse) return;
        if (CollectionUtils.isSame(response.getRequestCode(), DistributorEngagementListTask.requestId)) {
            engagements.clear();
            engagements.addAll((List<EngagementDTO>) response.getData());
            List<String> rows = new ArrayList<>();
            for (EngagementDTO engagement : engagements) {
                // Row text is check-in time, " - ", then approval status, built by string
                // concatenation, so a null value appears as "null".
                rows.add(engagement.getCheckInTime() + " - " + engagement.getApproveStatus());
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        } else if (CollectionUtils.isSame(response.getRequestCode(), EngagementDetailsTask.requestId)) {
            EngagementDTO visit = (EngagementDTO) response.getData();
            // The title falls back from the distributor's name to the project's name, and to no
            // title when neither is set.
            new AlertDialog.Builder(this)
                    .setTitle(visit.getDistributor() != null ? visit.getDistributor().getName()
                            : visit.getProject() != null ? visit.getProject().getName() : null)
                    .setMessage(getString(R.string.engagement_details, visit.getCheckInTime(), visit.getCheckOutTime(),
                            visit.getDuration(), visit.getApproveStatus()))
                    .setPositiveButton(R.string.engagement_approve, (d, w) -> new EngagementApprovalTask(this, this).approve(visit.getId(), true))
                    .setNegativeButton(R.string.engagement_reject, (d, w) -> new EngagementApprovalTask(this, this).approve(visit.getId(), false))
                    .show();
        } else if (CollectionUtils.isSame(response.getRequestCode(), EngagementApprovalTask.requestId)) {
            // Reloads with the original filters; the list reply then rebuilds the rows with the
            // new states.
            listTask.load();
        }
    }
}
