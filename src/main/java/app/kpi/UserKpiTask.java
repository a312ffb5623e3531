/*
 * Fetches the per-user plan, visit, order and invoice KPI through TeamReportApi on the default
 * service and reports the outcome to the listener. The request must be set before load runs, since
 * load passes the field as it stands to getUserKpi. load shows progress, hands the call to addCall
 * and enqueues the callback. Both callback branches hide progress first; failures report the
 * throwable's message, and successes pass the body to handleResponse. Every reply carries
 * REQUEST_ID, whether it holds the list or an ErrorResponse.
 */
package app.kpi;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import api.TeamReportApi;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.PlanVisitOrderInvoiceKpiDto;
import com.dalveno.generic.dto.microservice.UserKpiRequestDto;
import com.dalveno.generic.response.UserKpiResponse;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import retrofit2.Call;
import retrofit2.Response;

import util.UiUtils;

import exception.MissingDataException;

/**
 * The plan/visit/order/invoice KPI of the signed-in user's team over a period, one row per user.
 * Hands the listener a List<PlanVisitOrderInvoiceKpiDto>, or an ErrorResponse, under REQUEST_ID.
 */
public class UserKpiTask extends BaseLoader {
    /**
     * Derived from the fully qualified class name, so it is the same on every run and differs from
     * other tasks' ids unless two hash codes collide; listeners compare it to tell replies apart.
     */
    public static Integer REQUEST_ID = UserKpiTask.class.getName().hashCode();
    /**
     * Read only when load runs, so a later setRequest affects only the next load.
     */
    private UserKpiRequestDto request;

    public UserKpiTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * The period and market levels asked for; execute sends it.
     */
    public void setRequest(UserKpiRequestDto request) {
        this.request = request;
    }

    @Override
    public void load() {
        TeamReportApi api = ApiServiceFactory.createDefaultService(context).create(TeamReportApi.class);
        Call<UserKpiResponse> call = api.getUserKpi(request);
        // Progress is shown only after the call is built, so an exception while creating the
        // service leaves no indicator up.
        showProgress();
        addCall(call);
        call.enqueue(callback());
    }

    /**
     * Hands on an ErrorResponse, with the failure's message, when the call fails.
     */
    private ApiCallback<UserKpiResponse> callback() {
        return new ApiCallback<UserKpiResponse>(context) {
            @Override
            public void onSuccess(Response<UserKpiResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }

            @Override
            public void onFailure(Throwable throwable) {
                hideProgress();
                if (listener != null) {
                    ErrorResponse error = new ErrorResponse();
                    error.setMessage(throwable.getMessage());
                    listener.onResponse(new ApiResponse(error, REQUEST_ID));
                }
            }
        };
    }

    /**
     * A null body also ends in the error branch, because checkResponse or getData then throws and
     * the catch takes any Exception.
     */
    private void handleResponse(UserKpiResponse response) {
        try {
            checkResponse(response);
            List<PlanVisitOrderInvoiceKpiDto> data = response.getData();
            // An empty list is passed on as data; only a missing list counts as an error.
            if (data == null) throw new MissingDataException(errorContext, "List");
            if (listener != null) listener.onResponse(new ApiResponse(data, REQUEST_ID));
        } catch (Exception e) {
            // The dialog is shown even when no listener is set, so the failure is visible either
            // way.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                ErrorResponse error = new ErrorResponse();
                error.setMessage(e.getMessage());
                listener.onResponse(new ApiResponse(error, REQUEST_ID));
            }
        }
    }
}
