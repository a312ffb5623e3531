/*
 * Loads the list of project property values from the default service and delivers the list or an
 * ErrorResponse under ACTION_CODE. It shows no progress and no dialog: a transport failure, a body
 * rejected by checkResponse and a body without data all end the same way, as an ErrorResponse. All
 * three outcomes go through deliver, which skips the send when no listener is set.
 */
package propertiesapi;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the property values a site can be given, each with its property; the listener gets the
 * list, or an ErrorResponse.
 */
public class ProjectImageRequest extends BaseLoader {
    /**
     * The hash of the class name; it tags every reply this request sends.
     */
    public static final Integer ACTION_CODE = ProjectImageRequest.class.getName().hashCode();

    public ProjectImageRequest(Context context, ResponseListener listener) {
        super(context, listener);
    }

    @Override
    public void load() {
        Call<ProjectPropertiesService.PropertiesValueListResponse> call =
                ApiServiceFactory.createDefaultService(context).create(ProjectPropertiesService.class).list();
        // The call is registered with the loader, but progress is never shown here, so the
        // callbacks have nothing to hide.
        addCall(call);
        call.enqueue(new ApiCallback<ProjectPropertiesService.PropertiesValueListResponse>(context) {
            @Override
            public void onSuccess(Response<ProjectPropertiesService.PropertiesValueListResponse> response) {
                try {
                    checkResponse(response.body());
                    Object data = response.body().getData();
                    // A null data field is turned into an ErrorResponse, so the listener receives
                    // either a list or an error, never null.
                    deliver(data != null ? data : new ErrorResponse());
                } catch (Exception e) {
                    // Any exception in the check is turned into an ErrorResponse, without a
                    // message for the user.
                    deliver(new ErrorResponse());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                deliver(new ErrorResponse());
            }
        });
    }

    private void deliver(Object data) {
        if (listener != null) listener.onResponse(new ApiResponse(data, ACTION_CODE));
    }
}
