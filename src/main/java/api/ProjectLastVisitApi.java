/*
 * Fetches the last visits for one stored request from the default service. loadLastVisits stores
 * the request before execute, and load reads it. Because progress is switched off in the
 * constructor, load never shows or hides it. Each outcome ends in one deliver call: the reply
 * data, or an ErrorResponse on an error body, an exception, null data or a transport failure.
 */
package api;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.generic.dto.ProjectLastVisitOrderRequest;
import com.dalveno.generic.response.ProjectLastVisitOrderResponse;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The last visits of one market's sites; the listener gets the ProjectLastVisitOrderResponseData,
 * or an ErrorResponse (no dialog: the list moves on to the next market), under
 * LAST_VISIT_REQUEST_ID.
 */
public class ProjectLastVisitApi extends BaseLoader {
    /**
     * A request code from the class name's hash, so a shared listener can recognise these replies.
     */
    public static final Integer LAST_VISIT_REQUEST_ID = ProjectLastVisitApi.class.getName().hashCode();
    private ProjectLastVisitOrderRequest request;

    public interface Service {
        @POST("api/project-engagement/last-visit")
        Call<ProjectLastVisitOrderResponse> lastVisits(@Body ProjectLastVisitOrderRequest request);
    }

    public ProjectLastVisitApi(Context context, ResponseListener listener) {
        super(context, listener);
        // Progress stays hidden for this loader, unlike EngagementSubmitApi, which shows it.
        setShowProgress(false);
    }

    public void loadLastVisits(ProjectLastVisitOrderRequest request) {
        this.request = request;
        execute();
    }

    @Override
    public void load() {
        Call<ProjectLastVisitOrderResponse> call =
                ApiServiceFactory.createDefaultService(context).create(Service.class).lastVisits(request);
        addCall(call);
        call.enqueue(new ApiCallback<ProjectLastVisitOrderResponse>(context) {
            @Override
            public void onSuccess(Response<ProjectLastVisitOrderResponse> response) {
                try {
                    checkResponse(response.body());
                    // Null data becomes an ErrorResponse, so the listener only ever sees the data
                    // type or ErrorResponse.
                    deliver(response.body().getData() != null ? response.body().getData() : new ErrorResponse());
                } catch (Exception e) {
                    // Exceptions from checkResponse or from reading the body are turned into an
                    // ErrorResponse here.
                    deliver(new ErrorResponse());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures produce the same ErrorResponse as a bad body, so the listener
                // cannot tell them apart.
                deliver(new ErrorResponse());
            }
        });
    }

    private void deliver(Object data) {
        // The result is dropped when no listener is set.
        if (listener != null) listener.onResponse(new ApiResponse(data, LAST_VISIT_REQUEST_ID));
    }
}
