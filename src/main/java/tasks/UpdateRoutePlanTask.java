/*
 * Sends a request that updates the route plan for one date and reports only whether it went
 * through. The request object is passed on unchanged. Progress is shown before the call is queued,
 * and both callbacks hide it before telling the listener.
 */
package tasks;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.UpdateRoutePlanForOneDateRequestDto;
import com.dalveno.generic.response.BaseResponse;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;
import retrofit2.Call;
import retrofit2.Response;
import service.TourPlanService;
import util.UiUtils;

/**
 * Adds markets to the signed-in user's route plan of one date and hands the listener
 * Boolean.TRUE, or an ErrorResponse, under REQUEST_CODE.
 */
public class UpdateRoutePlanTask extends BaseLoader {
    /**
     * Shared by every instance because it comes from the class name; the listener compares it to
     * recognise this task's replies.
     */
    public static final Integer REQUEST_CODE = UpdateRoutePlanTask.class.getName().hashCode();

    public UpdateRoutePlanTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    public void execute(UpdateRoutePlanForOneDateRequestDto request) {
        TourPlanService service = ApiServiceFactory.createDefaultService(context).create(TourPlanService.class);
        Call<BaseResponse> call = service.updateRoutePlanForOneDate(request);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseResponse>(context) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                hideProgress();
                try {
                    // Only checkResponse decides success. Nothing else is read from the body, so
                    // any data the server returns is dropped and Boolean.TRUE is sent.
                    checkResponse(response.body());
                    if (listener != null) {
                        listener.onResponse(new ApiResponse(Boolean.TRUE, REQUEST_CODE));
                    }
                } catch (Exception e) {
                    UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
                    if (listener != null) {
                        listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A call that fails outright sends the same ErrorResponse as a rejected reply but
                // shows no dialog.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                }
            }
        });
    }
}
