package com.dalveno.generic.ui.visit;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import app.order3.OrderViewModel;

/**
 * The visit form, opened to add a visit's summary when a customer is checked out: the customer
 * and the check-in of the visit that app.order3.OrderViewModel builds for it.
 */
public class VisitAddActivity extends DalveNoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.visit_add_title);
        setContentView(R.layout.visit_add_activity);
        CustomerDTO customer = (CustomerDTO) getIntent().getSerializableExtra("CUSTOMER_DETAILS_KEY");
        OrderViewModel visitOrder = new ViewModelProvider(this).get(OrderViewModel.class);
        visitOrder.setCustomer(customer);
        visitOrder.setPrimary(false);
        ((TextView) findViewById(R.id.visit_add_customer)).setText(customer != null ? customer.getCustomerName() : "");
        EngagementDTO visit = visitOrder.buildVisit(null, null);
        LocationDTO checkIn = visit.getCheckInLocation();
        ((TextView) findViewById(R.id.visit_add_check_in)).setText(checkIn == null ? getString(R.string.visit_add_not_checked_in)
                : getString(R.string.visit_add_check_in, String.valueOf(checkIn.getLatitude()), String.valueOf(checkIn.getLongitude())));
    }
}
