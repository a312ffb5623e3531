/*
 * Loads the organization's active bank accounts from the web service and passes them to a
 * ResponseListener. execute builds a search filter from the optional distributorId and
 * productLineId fields, shows progress, then registers and enqueues the call. Both callbacks hide
 * progress first. A success goes through handleResponse, which validates the body and delivers the
 * account list. A failure or a validation error delivers an ErrorResponse instead, and either kind
 * of reply is tagged with requestKey.
 */
package bank.task;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.OrganizationBankAccountDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrganizationBankAccountListResponse;
import com.dalveno.generic.response.OrganizationBankAccountListResponseData;

import service.BankAccountApi;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Response;

import exception.MissingDataException;

public class BankAccountListTask extends BaseLoader {
    /**
     * Hash of the class name, attached to every ApiResponse so a listener shared by several tasks
     * can tell which one answered.
     */
    public static Integer requestKey = BankAccountListTask.class.getName().hashCode();
    /**
     * Optional filter read only by execute, so it must be set before that call; null leaves the
     * criterion out of the search.
     */
    public Long distributorId;
    public Long productLineId;

    public BankAccountListTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    private void handleResponse(OrganizationBankAccountListResponse response) {
        try {
            checkResponse(response);
            OrganizationBankAccountListResponseData data = response.getData();
            // A missing data wrapper or missing content each raises MissingDataException, which
            // the catch below turns into an error dialog and an ErrorResponse.
            if (data == null) {
                throw new MissingDataException(this.errorContext, "List");
            }
            List<OrganizationBankAccountDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(this.errorContext, "Details");
            }
            // An empty list shows an informational dialog under the success title, but it is still
            // delivered to the listener as a normal result.
            if (list.size() == 0) {
                UiUtils.showMessageDialog(context, R.string.dialog_title_success, R.string.payment_no_bank_account);
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, requestKey));
            }
        } catch (Exception ex) {
            // Any exception from checking or reading the response shows its message, and the
            // listener then gets an ErrorResponse instead of data.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestKey));
            }
        }
    }

    @Override
    public void execute() {
        BankAccountApi service = ApiServiceFactory.createFmcgwsService(context).create(BankAccountApi.class);
        SearchCriteriaDTO search = new SearchCriteriaDTO();
        if (distributorId != null) {
            search.setDistributorId(distributorId);
        }
        if (productLineId != null) {
            search.setProductLineId(productLineId);
        }
        // Only active accounts are requested, while the two ids above are added only when they are
        // set.
        search.setActive(true);
        retrofit2.Call<OrganizationBankAccountListResponse> caller = service.search(search);
        showProgress();
        // The call is handed to addCall before it is enqueued, so it is registered while still in
        // flight.
        addCall(caller);
        caller.enqueue(new ApiCallback<OrganizationBankAccountListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // The listener is told of the failure without any dialog here, unlike errors
                // caught in handleResponse.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestKey));
                }
            }

            @Override
            public void onSuccess(Response<OrganizationBankAccountListResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }
        });
    }
}
