package app.engagement;

import android.content.Context;

import app.helpers.BizApiFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.EngagementDetailsResponse;
import com.dalveno.generic.response.EngagementDetailsResponseData;

import app.api.EngagementApi;

import app.loader.ApiCallback;
import app.loader.ApiResponse;
import app.loader.BaseLoader;
import app.loader.ErrorResponse;
import app.loader.ResponseListener;

import app.utils.UiUtils;

import wc.b_2;
import wc.t_2;
import wc.u_2;

import app.exceptions.MissingDataException;

public class EngagementDetailsTask extends BaseLoader {

    public static Integer requestId = EngagementDetailsTask.class.getName().hashCode();

    public EngagementDetailsTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    // handle details response
    private void handleDetailsResponse(EngagementDetailsResponse response) {
        // Missing data and a missing engagement both raise MissingDataException. Every exception
        // ends in an error dialog and an ErrorResponse to the listener.
        try {
            validateResponse(response);
            // get data
            EngagementDetailsResponseData data = response.getData();
            if (data == null) throw new MissingDataException(entityName, "Data");
            EngagementDTO engagement = data.getEngagement();
            if (engagement == null) throw new MissingDataException(entityName, "Details");
            // check if listener is assigned
            if (listener != null)
                listener.onResponse(new ApiResponse(engagement, requestId));
        } catch (Exception ex) {
            String message =ex.getMessage();
            UiUtils.showErrorDialog(context, R.string.dialog_title_error, message);
            // check if listener is assigned
            if (listener != null)
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
        }
    }

    /**
     * Only the id of the given engagement is sent. On success the listener gets the engagement
     * returned by the server, not the object passed in.
     */
    public void load(EngagementDTO engagement) {
        // check for null
        if (engagement == null || engagement.getId() == null) return;
        // setup loader
        u_2 apiClient = BizApiFactory.createFmcgwsService(context);
        EngagementApi service = apiClient.b(EngagementApi.class);
        b_2<EngagementDetailsResponse> call =
                service.load(engagement.getId());
        showLoading();
        trackCall(call);
        call.B(new ApiCallback<EngagementDetailsResponse>(context) {

            @Override
            public void onFailure(Throwable t) {
                // A failed call shows no dialog; only the listener is told, with an empty
                // ErrorResponse.
                hideLoading();
                // check if listener is assigned
                if (listener != null)
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
            }

            @Override
            public void onSuccess(t_2<EngagementDetailsResponse> response) {
                hideLoading();
                // handle the response
                handleDetailsResponse(response.a());
            }
        });
    }
}
