/*
 * Fetches last known locations for one day from the default service and hands the list, or an
 * ErrorResponse, to the listener under requestCode. load builds the request body, shows progress,
 * registers the call with addCall and queues it. The callback hides progress and then either
 * reports the failure or passes the body to handleLocationResponse. That method checks the body,
 * its data and its content list in that order. Any exception there shows an error dialog and still
 * sends the listener a blank ErrorResponse, so a listener hears about validation failures too.
 */
package app.location;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.LastLocationDto;
import com.dalveno.generic.dto.microservice.SwaggerRequestDto;
import com.dalveno.generic.response.LastLocationListResponse;
import com.dalveno.generic.response.LastLocationListResponseData;

import api.LastLocationService;

import java.util.Calendar;
import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.DateUtils;
import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

public class LastLocationLoader extends BaseLoader {
    // Tags the results this loader hands to its listener
    public static Integer requestCode = LastLocationLoader.class.getName().hashCode();

    /**
     * The caller's request, which may be null. It is sent as the call body as given, without
     * copying.
     */
    private SwaggerRequestDto request;

    public LastLocationLoader(Context context, ResponseListener responseListener, SwaggerRequestDto request) {
        super(context, responseListener);
        this.request = request;
    }

    @Override
    public void load() {
        LastLocationService service = ApiServiceFactory.createDefaultService(context).create(LastLocationService.class);
        // Without a request, ask for the day of this load (the device's clock), so a load repeated
        // after midnight asks for the new day.
        SwaggerRequestDto body = request;
        if (body == null) {
            body = new SwaggerRequestDto();
            body.setDate(DateUtils.formatDate(Calendar.getInstance()));
        }
        Call<LastLocationListResponse> call = service.getLastLocationList(body);
        // Progress is shown before the call is queued, so the hideProgress in either callback
        // comes after it.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<LastLocationListResponse>(context) {
            @Override
            public void onFailure(Throwable throwable) {
                hideProgress();
                // A transport failure keeps the throwable's message in the ErrorResponse. With no
                // listener, the only visible effect is the progress being hidden.
                if (listener != null) {
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setMessage(throwable.getMessage());
                    listener.onResponse(new ApiResponse(errorResponse, requestCode));
                }
            }

            @Override
            public void onSuccess(Response<LastLocationListResponse> result) {
                hideProgress();
                // body() may be null. handleLocationResponse then fails inside its try block and
                // reports an error instead of letting the exception escape the callback.
                LastLocationListResponse response = result.body();
                handleLocationResponse(response);
            }
        });
    }

    private void handleLocationResponse(LastLocationListResponse response) {
        try {
            checkResponse(response);
            LastLocationListResponseData data = response.getData();
            // The checks are ordered so that a missing data object and a missing list give
            // different labels, "Data" and "List". An empty list passes and is delivered as it is.
            if (data == null) throw new MissingDataException(errorContext, "Data");
            List<LastLocationDto> resultList = data.getContent();
            if (resultList == null) throw new MissingDataException(errorContext, "List");
            if (listener != null) {
                listener.onResponse(new ApiResponse(resultList, requestCode));
            }
        } catch (Exception ex) {
            // The dialog appears even when no listener is set. The listener gets a blank
            // ErrorResponse, not the exception message as on the failure path.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }
}
