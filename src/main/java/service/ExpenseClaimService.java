/*
 * Retrofit endpoints for expense claims: one POST lists the claims that match the search criteria,
 * and another approves several claims at once from one bulk-approval body.
 */
package service;

import com.dalveno.generic.dto.BulkApprovalDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.ExpenseClaimListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Expense claims, on the fmcgws service.
 */
public interface ExpenseClaimService {
    @POST("expense-claim/list")
    Call<ExpenseClaimListResponse> getExpenseClaims(@Body SearchCriteriaDTO criteria);

    @POST("expense-claim/bulk-approve")
    Call<BaseApproveResponse> bulkApprove(@Body BulkApprovalDTO approval);
}
