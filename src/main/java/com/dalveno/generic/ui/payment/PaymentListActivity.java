/*
 * Lets the user approve a distributor payment by typing its numeric id and choosing a deposit
 * account. onCreate builds the form in code and requests the bank accounts, with the intent's
 * distributor set on the task when one is given. The account reply fills accounts and the spinner
 * in the same order. approve() checks the typed id and the spinner choice before sending, and the
 * approval reply only updates statusText.
 */
package com.dalveno.generic.ui.payment;

import android.os.Bundle;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.OrganizationBankAccountDTO;
import com.dalveno.generic.dto.microservice.DistributorPaymentApproveWithDepositAccountDto;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.payment.approval.DistributorPaymentApprover;
import bank.task.BankAccountListTask;
import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;
import utils.CollectionUtils;

/**
 * The distributor's payments screen, until its list is built: it approves a payment (by id) into a
 * deposit account picked from the organization's accounts for this distributor.
 */
public class PaymentListActivity extends DalveNoBaseActivity implements ResponseListener {
    public EditText paymentIdInput;
    public Spinner accountSpinner;
    public Button approveButton;
    public TextView statusText;
    /**
     * Accounts from the last list reply, index-aligned with the spinner's entries.
     */
    private final List<OrganizationBankAccountDTO> accounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_payment);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        paymentIdInput = new EditText(this);
        // Limits the keyboard to digits, but approve() still parses the text and rejects anything
        // Long.parseLong refuses.
        paymentIdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        paymentIdInput.setHint(R.string.payment_approve_id_hint);
        accountSpinner = new Spinner(this);
        approveButton = new Button(this);
        approveButton.setText(R.string.payment_approve_button);
        approveButton.setOnClickListener(v -> approve());
        statusText = new TextView(this);
        layout.addView(paymentIdInput);
        layout.addView(accountSpinner);
        layout.addView(approveButton);
        layout.addView(statusText);
        setContentView(layout);

        BankAccountListTask task = new BankAccountListTask(this, this);
        DistributorDTO distributor = (DistributorDTO) getIntent().getSerializableExtra("DISTRIBUTOR_DETAILS_KEY");
        // Without the extra, distributorId is not set before the request runs.
        if (distributor != null) task.distributorId = distributor.getId();
        task.execute();
    }

    void approve() {
        Long paymentId;
        try {
            // Blank text or a number beyond the long range throws, for example "" or
            // "99999999999999999999", and the hint is then shown as the status.
            paymentId = Long.parseLong(paymentIdInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            statusText.setText(R.string.payment_approve_id_hint);
            return;
        }
        int position = accountSpinner.getSelectedItemPosition();
        // Covers both no selection (position -1) and an account list that is empty or not loaded
        // yet.
        if (position < 0 || position >= accounts.size()) {
            statusText.setText(R.string.payment_approve_account_missing);
            return;
        }
        new DistributorPaymentApprover(this, this).approve(
                new DistributorPaymentApproveWithDepositAccountDto(paymentId, accounts.get(position).getId()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(ApiResponse response) {
        if (response == null || response.getData() instanceof ErrorResponse) return;
        // Replies are told apart by comparing the request code with CollectionUtils.isSame.
        if (CollectionUtils.isSame(response.getRequestCode(), BankAccountListTask.requestKey)) {
            accounts.clear();
            // The list is replaced, then the names are built in the same order, so spinner
            // position i is accounts.get(i).
            accounts.addAll((List<OrganizationBankAccountDTO>) response.getData());
            List<String> names = new ArrayList<>();
            for (OrganizationBankAccountDTO account : accounts) names.add(account.getAccountName());
            accountSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
        } else if (CollectionUtils.isSame(response.getRequestCode(), DistributorPaymentApprover.requestCode)) {
            // Only the status changes; the form keeps what was entered.
            statusText.setText(R.string.payment_approve_done);
        }
    }
}
