package app.location;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import api.DashboardApi;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.LocationPointDTO;
import com.dalveno.generic.response.BaseResponse;

import storage.LocationPointStore;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import retrofit2.Call;
import retrofit2.Response;

import util.UiUtils;

/**
 * Uploads location points (with the device's IMEI and name) and, once the server has taken them,
 * removes the uploaded points from the device's store, so that they are not sent again. Hands the
 * listener the number of points uploaded, or an ErrorResponse, under REQUEST_ID.
 */
public class LocationUploadTask extends BaseLoader {
    public static Integer REQUEST_ID = LocationUploadTask.class.getName().hashCode();
    private LocationPointDTO points;

    public LocationUploadTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Sends the points.
     */
    public void execute(LocationPointDTO points) {
        this.points = points;
        DashboardApi api = ApiServiceFactory.createFmcgwsService(context).create(DashboardApi.class);
        Call<BaseResponse> call = api.uploadLocations(points);
        showProgress();
        addCall(call);
        call.enqueue(callback());
    }

    /**
     * Hands on an ErrorResponse, with the failure's message, when the call fails.
     */
    private ApiCallback<BaseResponse> callback() {
        return new ApiCallback<BaseResponse>(context) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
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

    private void handleResponse(BaseResponse response) {
        try {
            checkResponse(response);
            int count = points.getPoints() == null ? 0 : points.getPoints().size();
            new LocationPointStore(context).delete(count);
            if (listener != null) listener.onResponse(new ApiResponse(count, REQUEST_ID));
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
