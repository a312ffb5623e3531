package com.dalveno.generic.ui.visit;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.List;

import app.engagement.EngagementSaveTask;
import app.helpers.AppSettingsHelper;
import app.helpers.LastLocation;
import app.helpers.RoleChecker;
import app.order3.OrderViewModel;
import entity.ProjectItem;
import enums.SettingKey;
import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;
import utils.CollectionUtils;
import utils.DateUtils;
import utils.EngagementUtils;

/**
 * The visit form, opened when a customer, distributor or site (VISIT_FOR) is checked out: the
 * party and the check-in of the visit that app.order3.OrderViewModel builds for it. Submit sends
 * that visit, checked out where the device is now, or queues it for VisitWorker when
 * SAVE_ENGAGEMENT is on; then the running visit ends and the caller is told to refresh.
 */
public class VisitAddActivity extends DalveNoBaseActivity implements ResponseListener {
    private OrderViewModel visitOrder;
    private DistributorDTO distributor;
    private ProjectItem site;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.visit_add_title);
        setContentView(R.layout.visit_add_activity);
        CustomerDTO customer = (CustomerDTO) getIntent().getSerializableExtra("CUSTOMER_DETAILS_KEY");
        distributor = (DistributorDTO) getIntent().getSerializableExtra("DISTRIBUTOR_DETAILS_KEY");
        site = (ProjectItem) getIntent().getSerializableExtra("site");
        visitOrder = new ViewModelProvider(this).get(OrderViewModel.class);
        visitOrder.setCustomer(customer);
        visitOrder.setPrimary(false);
        ((TextView) findViewById(R.id.visit_add_customer)).setText(customer != null ? customer.getCustomerName()
                : distributor != null ? distributor.getName() : site != null ? site.getName() : "");
        EngagementDTO visit = visitOrder.buildVisit(null, null);
        LocationDTO checkIn = visit.getCheckInLocation();
        ((TextView) findViewById(R.id.visit_add_check_in)).setText(checkIn == null ? getString(R.string.visit_add_not_checked_in)
                : getString(R.string.visit_add_check_in, String.valueOf(checkIn.getLatitude()), String.valueOf(checkIn.getLongitude())));
        findViewById(R.id.visit_add_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        visitOrder.setCheckOutLatitude(LastLocation.getLatitude());
        visitOrder.setCheckOutLongitude(LastLocation.getLongitude());
        EngagementDTO visit = visitOrder.buildVisit(null, null);
        if (visit.getCheckInLocation() == null || CollectionUtils.isLocationMissing(LastLocation.getLatitude(), LastLocation.getLongitude())) {
            showResourceDialog(R.string.dialog_title_warning, visit.getCheckInLocation() == null
                    ? R.string.visit_add_not_checked_in : R.string.user_attendance_location_validation);
            return;
        }
        // PREF_ENGAGEMENT: 2 check-in millis, 5 visit id, 6 check-out millis ("null" until checked out: now)
        List<String> stored = visitOrder.getEngagements();
        long checkIn = Long.parseLong(stored.get(2));
        long checkOut = "null".equals(stored.get(6)) ? System.currentTimeMillis() : Long.parseLong(stored.get(6));
        visit.setVisitFor(getIntent().getStringExtra("VISIT_FOR"));
        visit.setDistributor(distributor);
        if (site != null) {
            visit.setProject(new ProjectDTO());
            visit.getProject().setId(site.getId());
        }
        visit.setUser(RoleChecker.getCurrentUser(this));
        visit.setXid(stored.get(5));
        visit.setCheckInTime(DateUtils.formatDateTime(checkIn));
        visit.setCheckOutTime(DateUtils.formatDateTime(checkOut));
        visit.setDuration((checkOut - checkIn) / 1000);
        if (AppSettingsHelper.getBooleanSettingWithDefault(this, SettingKey.SAVE_ENGAGEMENT, false)) {
            EngagementUtils.scheduleEngagementSync(this, visit, checkOut);
            onSubmitted();
        } else {
            visit.setAgeBeforeRequest(0L);
            new EngagementSaveTask(this, this).save(visit);
        }
    }

    /** The visit is stored or queued: the running visit ends, and OK returns REFRESH to the caller. */
    private void onSubmitted() {
        EngagementUtils.clearEngagement(this);
        showRefreshDialog(R.string.dialog_title_success, R.string.submit_successful);
    }

    @Override
    public void onResponse(ApiResponse response) {
        // a refused visit stays running; EngagementSaveTask has shown why
        if (response != null && !(response.getData() instanceof ErrorResponse)) onSubmitted();
    }
}
