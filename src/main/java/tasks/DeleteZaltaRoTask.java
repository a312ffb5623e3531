/*
 * Sends one delete request for a route plan entry and reports the outcome to the listener under a
 * fixed key. The call is queued asynchronously through Retrofit. Progress is shown before the call
 * is queued and hidden first in either callback, so it goes away whatever the result.
 */
package tasks;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.DeleteSingleZaltaRoResponse;

import f2.RoutePlanService;
import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;
import retrofit2.Call;
import retrofit2.Response;
import util.UiUtils;

/**
 * Deletes one route plan entry by id and hands the listener DeleteSingleZaltaRoResponseData, or
 * an ErrorResponse, under KEY.
 */
public class DeleteZaltaRoTask extends BaseLoader {
    /**
     * Built from the class name, so every instance of this task shares the key, and the listener
     * can tell these replies from other loaders' replies.
     */
    public static final Integer KEY = DeleteZaltaRoTask.class.getName().hashCode();

    public DeleteZaltaRoTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    public void execute(Long id) {
        RoutePlanService service = ApiServiceFactory.createDefaultService(context).create(RoutePlanService.class);
        Call<DeleteSingleZaltaRoResponse> call = service.deleteRoutePlan(id);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<DeleteSingleZaltaRoResponse>(context) {
            @Override
            public void onSuccess(Response<DeleteSingleZaltaRoResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    // A reply that passes checkResponse but carries no data still counts as a
                    // failure, and the exception's message fills the error dialog. A missing body
                    // also ends up in the catch block.
                    if (response.body().getData() == null) throw new IllegalStateException("No reply data");
                    if (listener != null) listener.onResponse(new ApiResponse(response.body().getData(), KEY));
                } catch (Exception e) {
                    UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
                    if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), KEY));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // A call that fails outright shows no dialog here, only the ErrorResponse.
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), KEY));
            }
        });
    }
}
