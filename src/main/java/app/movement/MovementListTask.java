/*
 * Fetches the movements for a MovementListRequest through DashboardApi on the Fmcgws service and
 * passes the resulting list, or an error, to the listener. setRequest must come before load, which
 * reads the field once to build the call. load shows progress, hands the call to addCall and
 * enqueues the callback. Network failures are reported directly with the throwable's message,
 * while replies go through handleResponse, which shows an error dialog and reports an
 * ErrorResponse whenever checking or reading the body throws. Every reply carries REQUEST_ID.
 */
package app.movement;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import api.DashboardApi;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.MovementListDto;
import com.dalveno.generic.dto.MovementListRequest;
import com.dalveno.generic.response.MovementListResponse;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import retrofit2.Call;
import retrofit2.Response;

import util.UiUtils;

import exception.MissingDataException;

/**
 * The movements between two dates, the user's own or the team's. Hands the listener a
 * List<MovementListDto>, or an ErrorResponse, under REQUEST_ID.
 */
public class MovementListTask extends BaseLoader {
    /**
     * Stable for the class name, so listeners can match replies to this task across runs.
     */
    public static Integer REQUEST_ID = MovementListTask.class.getName().hashCode();
    /**
     * Null until setRequest is called; changing it after load does not alter a call already
     * enqueued.
     */
    private MovementListRequest request;

    public MovementListTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * The dates and whose movements; execute sends it.
     */
    public void setRequest(MovementListRequest request) {
        this.request = request;
    }

    @Override
    public void load() {
        DashboardApi api = ApiServiceFactory.createFmcgwsService(context).create(DashboardApi.class);
        Call<MovementListResponse> call = api.getMovements(request);
        showProgress();
        addCall(call);
        call.enqueue(callback());
    }

    /**
     * Hands on an ErrorResponse, with the failure's message, when the call fails.
     */
    private ApiCallback<MovementListResponse> callback() {
        return new ApiCallback<MovementListResponse>(context) {
            @Override
            public void onSuccess(Response<MovementListResponse> response) {
                // Hidden before handling, so progress ends on both the data path and the error
                // path of handleResponse.
                hideProgress();
                handleResponse(response.body());
            }

            @Override
            public void onFailure(Throwable throwable) {
                hideProgress();
                if (listener != null) {
                    ErrorResponse error = new ErrorResponse();
                    error.setMessage(throwable.getMessage());
                    listener.onResponse(new ApiResponse(error, REQUEST_ID));
                }
            }
        };
    }

    /**
     * A null body lands in the catch as well, since either checkResponse or getData throws on it.
     */
    private void handleResponse(MovementListResponse response) {
        try {
            checkResponse(response);
            List<MovementListDto> data = response.getData();
            // An empty list is valid data; only a missing list is turned into an error.
            if (data == null) throw new MissingDataException(errorContext, "List");
            if (listener != null) listener.onResponse(new ApiResponse(data, REQUEST_ID));
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                ErrorResponse error = new ErrorResponse();
                error.setMessage(e.getMessage());
                listener.onResponse(new ApiResponse(error, REQUEST_ID));
            }
        }
    }
}
