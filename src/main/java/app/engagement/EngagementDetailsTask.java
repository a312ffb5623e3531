/*
 * Loads the full details of one engagement by its id through EngagementApi and passes the returned
 * EngagementDTO to the listener. load enqueues the call, and the callback hides progress and hands
 * the body to handleDetailsResponse. That method checks the response, its data and the engagement
 * inside it. Any failure shows an error dialog and sends an ErrorResponse, and every listener
 * response is tagged with requestId.
 */
package app.engagement;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.EngagementDetailsResponse;
import com.dalveno.generic.response.EngagementDetailsResponseData;

import app.api.EngagementApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

public class EngagementDetailsTask extends BaseLoader {

    public static Integer requestId = EngagementDetailsTask.class.getName().hashCode();

    public EngagementDetailsTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    // handle details response
    private void handleDetailsResponse(EngagementDetailsResponse response) {
        try {
            // checkResponse runs first, so getData is reached only after the base loader's checks
            // have passed.
            checkResponse(response);
            // get data
            EngagementDetailsResponseData data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            EngagementDTO engagement = data.getEngagement();
            // A data block without an engagement is treated as missing details, so the listener
            // never receives a null engagement as a result.
            if (engagement == null) throw new MissingDataException(errorContext, "Details");
            // check if listener is assigned
            if (listener != null)
                listener.onResponse(new ApiResponse(engagement, requestId));
        } catch (Exception ex) {
            // The exception message is shown in the dialog only; the ErrorResponse carries none.
            String message =ex.getMessage();
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, message);
            // check if listener is assigned
            if (listener != null)
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
        }
    }

    /**
     * With a null engagement or a null id, this returns without showing progress, making a call or
     * answering the listener. Otherwise only the id is sent, and the listener receives the
     * server's DTO rather than the argument.
     */
    public void load(EngagementDTO engagement) {
        // check for null
        if (engagement == null || engagement.getId() == null) return;
        // setup loader
        Retrofit apiClient = ApiServiceFactory.createFmcgwsService(context);
        EngagementApi service = apiClient.create(EngagementApi.class);
        Call<EngagementDetailsResponse> call =
                service.load(engagement.getId());
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<EngagementDetailsResponse>(context) {

            @Override
            public void onFailure(Throwable t) {
                // A failed call sends a bare ErrorResponse with no dialog from this method.
                hideProgress();
                // check if listener is assigned
                if (listener != null)
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
            }

            @Override
            public void onSuccess(Response<EngagementDetailsResponse> response) {
                hideProgress();
                // handle the response
                handleDetailsResponse(response.body());
            }
        });
    }
}
