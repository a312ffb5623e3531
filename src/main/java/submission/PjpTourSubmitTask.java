/*
 * Sends one PJP request per submit call through TourPlanService.addPjp on the default service,
 * with a progress indicator up while it runs. On success the body is checked and the new entry's
 * id is delivered. A rejected body shows its message in a dialog, and a transport failure shows
 * the generic server-error dialog; both then send an ErrorResponse. The class reuses BaseLoader's
 * progress, call tracking and listener but is driven by submit.
 */
package submission;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.PjpTourRequest;
import com.dalveno.generic.response.BaseAddResponse;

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
 * Adds a PJP entry and hands the listener the new id (Long), or an ErrorResponse, under
 * SUBMIT_TOUR_PLAN.
 */
public class PjpTourSubmitTask extends BaseLoader {
    /**
     * The code comes from the hash of the class name, like the loaders' codes, but this one is
     * final.
     */
    public static final Integer SUBMIT_TOUR_PLAN = PjpTourSubmitTask.class.getName().hashCode();

    public PjpTourSubmitTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    public void submit(PjpTourRequest request) {
        TourPlanService service = ApiServiceFactory.createDefaultService(context).create(TourPlanService.class);
        Call<BaseAddResponse> call = service.addPjp(request);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    // A null body ends in an exception, either from checkResponse or from the
                    // getData call, and so reaches the catch.
                    checkResponse(response.body());
                    // A body without data still counts as success and delivers a null id.
                    // Listeners must therefore handle null as well as a Long or an ErrorResponse.
                    Long id = response.body().getData() == null ? null : response.body().getData().getId();
                    if (listener != null) listener.onResponse(new ApiResponse(id, SUBMIT_TOUR_PLAN));
                } catch (Exception e) {
                    UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
                    if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), SUBMIT_TOUR_PLAN));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                UiUtils.showMessageDialog(context, R.string.dialog_title_error, R.string.common_internal_server_error);
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), SUBMIT_TOUR_PLAN));
            }
        });
    }
}
