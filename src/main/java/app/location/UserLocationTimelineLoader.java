/*
 * Fetches one user's location timeline for a day from the default service and hands the entries,
 * or an ErrorResponse, to the listener under requestCode. load reads the user set through setUser
 * to fill the request, so setUser has to be called first for the request to name anyone. The
 * network callback hides progress and passes the body to handleTimelineResponse, which validates
 * it and delivers the content list. Transport failures keep the throwable's message. Validation
 * failures show an error dialog and send a blank ErrorResponse.
 */
package app.location;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.SwaggerRequestDto;
import com.dalveno.generic.dto.microservice.UserLocationTimelineDto;
import com.dalveno.generic.response.UserTimeLineResponse;
import com.dalveno.generic.response.UserTimeLineResponseData;

import api.LastLocationService;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.DateUtils;
import util.UiUtils;

import model.User;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

public class UserLocationTimelineLoader extends BaseLoader {
    // Tags the results this loader hands to its listener
    public static Integer requestCode = UserLocationTimelineLoader.class.getName().hashCode();

    /**
     * Set by setUser and read only in load. It supplies both the user id and the day, so the
     * timeline date comes from the user object, not from the device clock.
     */
    private User user;

    public UserLocationTimelineLoader(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public void load() {
        LastLocationService service = ApiServiceFactory.createDefaultService(context).create(LastLocationService.class);

        SwaggerRequestDto request = new SwaggerRequestDto();
        // Without a user, the request is sent with neither id nor date set.
        if (user != null) {
            request.setUserId(user.getUserId());
            request.setDate(DateUtils.formatDate(user.getDate()));
        }

        Call<UserTimeLineResponse> call = service.getUserTimeline(request);
        // Progress is shown before the call is queued, so the hideProgress in either callback
        // always follows it.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<UserTimeLineResponse>(context) {
            @Override
            public void onFailure(Throwable throwable) {
                hideProgress();
                if (listener != null) {
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setMessage(throwable.getMessage());
                    listener.onResponse(new ApiResponse(errorResponse, requestCode));
                }
            }

            @Override
            public void onSuccess(Response<UserTimeLineResponse> result) {
                hideProgress();
                UserTimeLineResponse response = result.body();
                // A null body fails inside the try block of handleTimelineResponse and is reported
                // as an error.
                handleTimelineResponse(response);
            }
        });
    }

    private void handleTimelineResponse(UserTimeLineResponse response) {
        try {
            checkResponse(response);
            UserTimeLineResponseData data = response.getData();
            // A missing data object is labelled "Data" and a missing list "List". An empty list
            // passes and is delivered.
            if (data == null) throw new MissingDataException(errorContext, "Data");
            List<UserLocationTimelineDto> resultList = data.getContent();
            if (resultList == null) throw new MissingDataException(errorContext, "List");
            if (listener != null) {
                listener.onResponse(new ApiResponse(resultList, requestCode));
            }
        } catch (Exception ex) {
            // The dialog shows the exception message. The listener still receives only a blank
            // ErrorResponse.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }
}
