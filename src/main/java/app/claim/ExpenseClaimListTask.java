/*
 * Loads the expense claims that match an optional filter and reports the list to a listener.
 * setCriteria stores an ExpenseClaimRequest. loadData converts it into a SearchCriteriaDTO,
 * registers the service call with the loader and queues it. The callback passes the body to
 * handleResponse, which checks the reply and gives the listener either the claim list or an
 * ErrorResponse, each tagged with requestCode.
 */
package app.claim;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ExpenseClaimListResponse;
import com.dalveno.generic.response.ExpenseClaimListResponseData;

import service.ExpenseClaimService;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.DateUtils;
import util.UiUtils;

import ui.model.ExpenseClaimRequest;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

public class ExpenseClaimListTask extends BaseLoader {

    /**
     * Optional. When it is null, the search is sent with only the active flag and the date sort.
     */
    private ExpenseClaimRequest criteria;
    public static Integer requestCode = ExpenseClaimListTask.class.getName().hashCode();

    public ExpenseClaimListTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * A missing data object or a null content list is thrown as MissingDataException. The catch
     * shows the message in an error dialog and sends an ErrorResponse. An empty list is not an
     * error and reaches the listener unchanged.
     */
    private void handleResponse(ExpenseClaimListResponse response) {
        try {
            checkResponse(response);
            ExpenseClaimListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            List<ExpenseClaimDTO> content = data.getContent();
            if (content == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (this.listener != null) {
                this.listener.onResponse(new ApiResponse(content, requestCode));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    /**
     * Setter for criteria
     */
    public void setCriteria(ExpenseClaimRequest criteria) {
        // Only read when loadData runs, so it must be set before that call to take effect.
        this.criteria = criteria;
    }

    /**
     * The search filter is rebuilt on each call, so a changed criteria applies to the next load.
     */
    @Override
    public void loadData() {
        Retrofit service = ApiServiceFactory.createFmcgwsService(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Set on every request, whether or not criteria were given.
        searchCriteria.setActive(true);
        if (this.criteria != null) {
            searchCriteria.setUserId(criteria.getUserId());
            searchCriteria.setNotUserId(criteria.getNotUserId());
            searchCriteria.setApproveFilter(criteria.getApproveFilter());
            // Both bounds come from the same criteria date, so the range is the period around that
            // one date as DateUtils defines it.
            searchCriteria.setFromDate(DateUtils.formatDate(DateUtils.startOfPeriod(criteria.getDate())));
            searchCriteria.setToDate(DateUtils.formatDate(DateUtils.endOfPeriod(criteria.getDate())));
        }
        // Results are always sorted by date, whatever the criteria.
        searchCriteria.setSortBy("date");
        Call<ExpenseClaimListResponse> call = service.create(ExpenseClaimService.class).getExpenseClaims(searchCriteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ExpenseClaimListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<ExpenseClaimListResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }
        });
    }
}
