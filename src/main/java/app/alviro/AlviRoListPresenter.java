/*
 * Requests AlviRo entries with an AlviRoListRequest and delivers the content list to a
 * ResponseListener. listRetailerReturns enqueues the SiteUpdateViewModel list call, and the
 * success callback passes the body to handleListResponse. That handler checks the body, logs the
 * entry count and forwards the raw list tagged with requestCode. Any failure, whether network or
 * body, ends in an ErrorResponse with the same code.
 */
package app.alviro;

import android.content.Context;
import android.util.Log;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.AlviRoListRequest;
import com.dalveno.generic.response.AlviRoListResponse;

import services.SiteUpdateViewModel;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;

public class AlviRoListPresenter extends BaseLoader {
    public static Integer requestCode = AlviRoListPresenter.class.getName().hashCode();

    public AlviRoListPresenter(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * A missing data block or content list raises an exception inside the try, so it takes the
     * same dialog-plus-ErrorResponse path as a response rejected by checkResponse.
     */
    private void handleListResponse(AlviRoListResponse response) {
        try {
            this.checkResponse(response);
            List list = response.getData().getContent();
            // Debug-level log of the number of entries received; it has no effect on what the
            // listener gets.
            Log.d("asdCall", list.size() + "");
            if (this.listener != null) {
                ApiResponse apiResponse = new ApiResponse(list, requestCode);
                this.listener.onResponse(apiResponse);
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(
                    this.context,
                    R.string.dialog_title_error,
                    e.getMessage()
            );
            if (this.listener != null) {
                ApiResponse apiResponse = new ApiResponse(new ErrorResponse(), requestCode);
                this.listener.onResponse(apiResponse);
            }
        }
    }

    public void listRetailerReturns(AlviRoListRequest request) {
        Retrofit client = ApiServiceFactory.createDefaultService(this.context);
        SiteUpdateViewModel service = client.create(SiteUpdateViewModel.class);
        Call<AlviRoListResponse> apiCall = service.list(request);
        // Progress shown here is hidden first thing in both callbacks.
        this.showProgress();
        this.addCall(apiCall);
        apiCall.enqueue(new ApiCallback<AlviRoListResponse>(this.context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    ApiResponse apiResponse = new ApiResponse(new ErrorResponse(), requestCode);
                    listener.onResponse(apiResponse);
                }
            }

            @Override
            public void onSuccess(Response<AlviRoListResponse> response) {
                hideProgress();
                AlviRoListResponse listResponse = response.body();
                handleListResponse(listResponse);
            }
        });
    }
}
