/*
 * Shows a month's expense claims in a list and, in the pending view, approves the listed pending
 * claims in one request. loadClaims builds an ExpenseClaimRequest from today's date and the TYPE
 * extra and runs ExpenseClaimListTask. onResponse copies the result into claims and the adapter's
 * rows. The approve button collects pending ids from claims and sends them through
 * BulkApproveTask, and the Boolean reply triggers loadClaims again.
 */
package com.dalveno.generic.ui.expenseClaim;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.BulkApprovalDTO;
import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.claim.BulkApproveTask;
import app.claim.ExpenseClaimListTask;
import app.helpers.RoleChecker;
import enums.ClaimStatus;
import loader.ApiResponse;
import loader.ResponseListener;
import ui.model.ExpenseClaimRequest;

/**
 * The "Expense Claims" screen: this month's expense claims (ExpenseClaimListTask). Opened with
 * TYPE=MY_EXPENSE_CLAIM it shows the signed-in user's own claims and no button; with
 * TYPE=FIELD_FORCE_PENDING_EXPENSE_CLAIM the pending claims of everyone but the signed-in user. The
 * button approves the pending claims shown (BulkApproveTask) and the list is loaded again.
 */
public class ExpenseClaimMonthlyActivity extends DalveNoBaseActivity implements ResponseListener {
    /**
     * The last loaded claims in the adapter's order; approvePending reads ids from here, so it
     * covers only claims already shown.
     */
    private final List<ExpenseClaimDTO> claims = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_expense_claim);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        Button approve = new Button(this);
        approve.setText(R.string.expense_claim_approve_pending);
        approve.setOnClickListener(v -> approvePending());
        // Hidden only for MY_EXPENSE_CLAIM; any other or missing TYPE shows the button.
        approve.setVisibility(isMyClaims() ? View.GONE : View.VISIBLE);
        ListView list = new ListView(this);
        list.setId(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        column.addView(approve);
        column.addView(list);
        setContentView(column);
        loadClaims();
    }

    private void loadClaims() {
        ExpenseClaimRequest criteria = new ExpenseClaimRequest();
        criteria.setDate(Calendar.getInstance());
        // With neither known TYPE, only the date is set on the criteria, so no user or status
        // filter is added.
        if (isMyClaims()) {
            criteria.setUserId(RoleChecker.getUserId(this));
        } else if ("FIELD_FORCE_PENDING_EXPENSE_CLAIM".equals(getIntent().getStringExtra("TYPE"))) {
            criteria.setApproveFilter(ClaimStatus.PENDING.getName());
            // Leaves out the signed-in user's own claims.
            criteria.setNotUserId(RoleChecker.getUserId(this));
        }
        ExpenseClaimListTask task = new ExpenseClaimListTask(this, this);
        task.setCriteria(criteria);
        task.execute();
    }

    private boolean isMyClaims() {
        return "MY_EXPENSE_CLAIM".equals(getIntent().getStringExtra("TYPE"));
    }

    private void approvePending() {
        List<Long> ids = new ArrayList<>();
        for (ExpenseClaimDTO claim : claims) {
            // Only claims whose status string equals PENDING's name are collected; when none
            // match, an empty id list is still sent.
            if (ClaimStatus.PENDING.getName().equals(claim.getApproveStatus())) ids.add(claim.getId());
        }
        BulkApprovalDTO approval = new BulkApprovalDTO();
        approval.setIdList(ids);
        approval.setIsApproved(true);
        new BulkApproveTask(this, this).approve(approval);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(ApiResponse response) {
        Object data = response.getData();
        // Both branches also check the payload's type, so any other payload under either request
        // code is ignored.
        if (ExpenseClaimListTask.requestCode.equals(response.getRequestCode()) && data instanceof List) {
            claims.clear();
            claims.addAll((List<ExpenseClaimDTO>) data);
            adapter.clear();
            for (ExpenseClaimDTO claim : claims) {
                // One formatted row per claim: date, user, purpose, amount and status, in the
                // order of claims.
                adapter.add(getString(R.string.expense_claim_row, claim.getDate(), claim.getUserName(),
                        claim.getPurpose(), claim.getAmount(), claim.getApproveStatus()));
            }
        } else if (BulkApproveTask.requestCode.equals(response.getRequestCode()) && data instanceof Boolean) {
            // Any Boolean reply, true or false, reloads with the criteria rebuilt from the same
            // intent.
            loadClaims();
        }
    }
}
