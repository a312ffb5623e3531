/*
 * Posts an EngagementDTO through EngagementApi.save and reports the id returned by the server to
 * the listener. save enqueues the call. Success goes through handleSaveResponse, which requires a
 * data block with a non-null id. A failed call shows a generic error dialog and forwards the
 * throwable's message in an ErrorResponse. Every listener response carries requestId.
 */
package app.engagement;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;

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

public class EngagementSaveTask extends BaseLoader {

    public static Integer requestId = EngagementSaveTask.class.getName().hashCode();

    public EngagementSaveTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    // handle save response
    private void handleSaveResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            // get data
            BaseAddResponseData data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            // The id is the only value passed on; a null id fails the save even when a data block
            // is present.
            Long id = data.getId();
            if (id == null) throw new MissingDataException(errorContext, "Details");
            // check if listener is assigned
            if (listener != null) listener.onResponse(new ApiResponse(id, requestId));
        } catch (Exception ex) {
            // Any exception message, including the MissingDataException ones above, is shown in
            // the dialog, and the listener gets an ErrorResponse with no message.
            String message =ex.getMessage();
            UiUtils.showMessageDialog(context, R.string.dialog_title_error ,message);
            // check if listener is assigned
            if (listener != null)
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
        }
    }

    /**
     * A null engagement returns at once, with no progress, call or listener response. Otherwise
     * the whole DTO is handed to service.save.
     */
    public void save(EngagementDTO engagement) {
        // check for null
        if (engagement == null) return;
        // setup loader
        Retrofit apiClient = ApiServiceFactory.createFmcgwsService(context);
        EngagementApi service = apiClient.create(EngagementApi.class);
        Call<BaseAddResponse> call = service.save(engagement);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {

            @Override
            public void onFailure(Throwable t) {
                // Loading is hidden before the listener runs. This failure path copies the
                // throwable's message into the ErrorResponse and shows an error dialog.
                hideProgress();
                // The dialog uses a fixed string resource rather than the throwable's message, so
                // the specific cause reaches only the listener.
                UiUtils.showMessageDialog(context, R.string.dialog_title_error, R.string.common_internal_server_error);
                // check if listener is assigned
                if (listener != null) {
                    ErrorResponse errorResponse = new ErrorResponse();
                    // This is the one failure path among these tasks whose ErrorResponse carries a
                    // message. Throwable.getMessage can return null, and that null is stored as it
                    // is.
                    errorResponse.setMessage(t.getMessage());
                    listener.onResponse(
                            new ApiResponse(errorResponse, requestId)
                    );
                }
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                // The body is passed on unchecked, so a null body reaches checkResponse first.
                hideProgress();
                // handle the response
                handleSaveResponse(response.body());
            }
        });

    }
}
