package app.engagement;

import android.content.Context;

import app.helpers.BizApiFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;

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

public class EngagementSaveTask extends BaseLoader {

    /**
     * Derived from the class name, so a listener shared by several loaders can tell which task a
     * reply came from.
     */
    public static Integer requestId = EngagementSaveTask.class.getName().hashCode();

    public EngagementSaveTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    // handle save response
    private void handleSaveResponse(BaseAddResponse response) {
        // Any failure here, including a missing id, shows an error dialog and still sends the
        // listener an ErrorResponse.
        try {
            validateResponse(response);
            // get data
            BaseAddResponseData data = response.getData();
            if (data == null) throw new MissingDataException(entityName, "Data");
            Long id = data.getId();
            // The new id is the only value handed back on success, so a reply without it counts as
            // a failure.
            if (id == null) throw new MissingDataException(entityName, "Details");
            // check if listener is assigned
            if (listener != null) listener.onResponse(new ApiResponse(id, requestId));
        } catch (Exception ex) {
            String message =ex.getMessage();
            UiUtils.showErrorDialog(context, R.string.dialog_title_error ,message);
            // check if listener is assigned
            if (listener != null)
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
        }
    }

    public void save(EngagementDTO engagement) {
        // check for null
        if (engagement == null) return;
        // setup loader
        u_2 apiClient = BizApiFactory.createFmcgwsService(context);
        EngagementApi service = apiClient.b(EngagementApi.class);
        b_2<BaseAddResponse> call = service.save(engagement);
        showLoading();
        trackCall(call);
        call.B(new ApiCallback<BaseAddResponse>(context) {

            @Override
            public void onFailure(Throwable t) {
                // Loading is hidden before the listener runs. This failure path copies the
                // throwable's message into the ErrorResponse and shows no dialog.
                hideLoading();
                // check if listener is assigned
                if (listener != null) {
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setMessage(t.getMessage());
                    listener.onResponse(
                            new ApiResponse(errorResponse, requestId)
                    );
                }
            }

            @Override
            public void onSuccess(t_2<BaseAddResponse> response) {
                hideLoading();
                // handle the response
                handleSaveResponse(response.a());
            }
        });

    }
}
