/*
 * Posts one EngagementDTO to the default service and reports the outcome to the BaseLoader
 * listener. submit stores the DTO before execute, and load reads that field. load builds the call,
 * shows progress, registers the call through addCall and enqueues it. Each callback hides progress
 * first, so the progress display never outlives the reply. A success that has no data or no id is
 * treated as a failure.
 */
package api;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.BaseMicroServiceAddResponse;

import exception.MissingDataException;
import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import util.UiUtils;

/**
 * Sends a finished site visit; the listener gets the stored visit's id, or an ErrorResponse,
 * under SUBMIT_REQUEST_ID.
 */
public class EngagementSubmitApi extends BaseLoader {
    /**
     * A request code taken from the class name's hash, so a listener shared with other loaders can
     * tell this loader's replies apart.
     */
    public static final Integer SUBMIT_REQUEST_ID = EngagementSubmitApi.class.getName().hashCode();
    /**
     * Set by submit and read by load.
     */
    private EngagementDTO engagement;

    public interface Service {
        @POST("api/project-engagement/save")
        Call<BaseMicroServiceAddResponse> save(@Body EngagementDTO engagement);
    }

    public EngagementSubmitApi(Context context, ResponseListener listener) {
        super(context, listener);
    }

    public void submit(EngagementDTO engagement) {
        this.engagement = engagement;
        execute();
    }

    @Override
    public void load() {
        Call<BaseMicroServiceAddResponse> call =
                ApiServiceFactory.createDefaultService(context).create(Service.class).save(engagement);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseMicroServiceAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseMicroServiceAddResponse> response) {
                hideProgress();
                try {
                    // From here on, any exception, including one from checkResponse, shows a
                    // dialog with its message and delivers an ErrorResponse.
                    checkResponse(response.body());
                    // Example: a body whose data has a null id throws MissingDataException, so the
                    // user sees the dialog and the listener gets an ErrorResponse.
                    if (response.body().getData() == null || response.body().getData().getId() == null) {
                        throw new MissingDataException(errorContext, "Id");
                    }
                    // On success the listener receives the stored visit's id as a Long.
                    deliver(response.body().getData().getId());
                } catch (Exception e) {
                    UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
                    deliver(new ErrorResponse());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure shows no dialog in this method and only delivers an
                // ErrorResponse.
                hideProgress();
                deliver(new ErrorResponse());
            }
        });
    }

    private void deliver(Object data) {
        // With no listener the result is dropped silently.
        if (listener != null) listener.onResponse(new ApiResponse(data, SUBMIT_REQUEST_ID));
    }
}
