package com.dalveno.generic.ui.expenseClaim;

import android.os.Bundle;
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
import enums.ClaimStatus;
import loader.ApiResponse;
import loader.ResponseListener;
import ui.model.ExpenseClaimRequest;

/**
 * The "Expense Claims" screen: this month's expense claims (ExpenseClaimListTask), only the pending
 * ones when opened with TYPE=FIELD_FORCE_PENDING_EXPENSE_CLAIM; the button approves the pending
 * claims shown (BulkApproveTask) and the list is loaded again.
 */
public class ExpenseClaimMonthlyActivity extends DalveNoBaseActivity implements ResponseListener {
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
        if ("FIELD_FORCE_PENDING_EXPENSE_CLAIM".equals(getIntent().getStringExtra("TYPE"))) {
            criteria.setApproveFilter(ClaimStatus.PENDING.getName());
        }
        ExpenseClaimListTask task = new ExpenseClaimListTask(this, this);
        task.setCriteria(criteria);
        task.execute();
    }

    private void approvePending() {
        List<Long> ids = new ArrayList<>();
        for (ExpenseClaimDTO claim : claims) {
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
        if (ExpenseClaimListTask.requestCode.equals(response.getRequestCode()) && data instanceof List) {
            claims.clear();
            claims.addAll((List<ExpenseClaimDTO>) data);
            adapter.clear();
            for (ExpenseClaimDTO claim : claims) {
                adapter.add(getString(R.string.expense_claim_row, claim.getDate(), claim.getUserName(),
                        claim.getPurpose(), claim.getAmount(), claim.getApproveStatus()));
            }
        } else if (BulkApproveTask.requestCode.equals(response.getRequestCode()) && data instanceof Boolean) {
            loadClaims();
        }
    }
}
