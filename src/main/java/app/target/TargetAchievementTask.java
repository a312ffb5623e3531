/*
 * Sends a target report request through the fmcgws Retrofit service and turns the answer into a
 * single listener callback. setRequest must come before load, since load sends whatever request is
 * held at that moment. load enqueues the call. The callback hides progress, then either hands the
 * body to handleResponse or reports the transport failure. handleResponse checks the body and
 * requires its data block. On any exception it shows an error dialog and sends an ErrorResponse
 * carrying the exception's message.
 */
package app.target;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import api.DashboardApi;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.TotalMarketWiseTargetAchievementDTO;
import com.dalveno.generic.dto.TotalMarketWiseTargetAchievementRequest;
import com.dalveno.generic.response.TotalMarketWiseTargetAchievementResponse;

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
 * The month's target and achievement of the signed-in user's markets under one target report, for
 * the dashboard's target card. Hands the listener a TotalMarketWiseTargetAchievementDTO, or an
 * ErrorResponse, under REQUEST_ID.
 */
public class TargetAchievementTask extends BaseLoader {
    /**
     * This is the hash of the full class name, a fixed id the listener can match to tell this
     * loader's answers apart from those of other loaders it serves.
     */
    public static Integer REQUEST_ID = TargetAchievementTask.class.getName().hashCode();
    private TotalMarketWiseTargetAchievementRequest request;

    public TargetAchievementTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * The report, year and month asked for; execute sends it.
     */
    public void setRequest(TotalMarketWiseTargetAchievementRequest request) {
        this.request = request;
    }

    @Override
    public void load() {
        DashboardApi api = ApiServiceFactory.createFmcgwsService(context).create(DashboardApi.class);
        Call<TotalMarketWiseTargetAchievementResponse> call = api.getTotalMarketWiseAchievement(request);
        // Progress is shown before the call is queued, and both callback branches hide it before
        // doing anything else.
        showProgress();
        addCall(call);
        call.enqueue(callback());
    }

    /**
     * Hands on an ErrorResponse, with the failure's message, when the call fails.
     */
    private ApiCallback<TotalMarketWiseTargetAchievementResponse> callback() {
        return new ApiCallback<TotalMarketWiseTargetAchievementResponse>(context) {
            @Override
            public void onSuccess(Response<TotalMarketWiseTargetAchievementResponse> response) {
                hideProgress();
                // response.body() is passed on as is, null included. Any exception that a null
                // body causes is caught in handleResponse and reported like other failures.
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

    private void handleResponse(TotalMarketWiseTargetAchievementResponse response) {
        try {
            checkResponse(response);
            TotalMarketWiseTargetAchievementDTO data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            if (listener != null) listener.onResponse(new ApiResponse(data, REQUEST_ID));
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                ErrorResponse error = new ErrorResponse();
                error.setMessage(e.getMessage());
                listener.onResponse(new ApiResponse(error, REQUEST_ID));
            }
        }
    }
}
