/*
 * Sends an add request for an AlviRo record through the SiteUpdateViewModel Retrofit service and
 * hands the outcome to a ResponseListener. addAlviRo builds the service, shows progress, registers
 * the call with the base loader and enqueues it. The ApiCallback then either reports a failure
 * directly or passes the body to handleAddResponse, which validates it and delivers the new
 * record's id. Every response the listener receives carries requestCode, so one listener can tell
 * this loader's results apart from others.
 */
package app.alviro;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.AlviRoAddRequest;
import com.dalveno.generic.response.BaseMicroServiceAddResponse;
import com.dalveno.generic.response.BaseMicroServiceAddResponseData;

import services.SiteUpdateViewModel;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;

import exception.MissingDataException;

public class AlviRoAddPresenter extends BaseLoader {
    /**
     * Derived from the String hash of the fully qualified class name, so it is the same for every
     * instance and every run; listeners compare against it to route results.
     */
    public static Integer requestCode = AlviRoAddPresenter.class.getName().hashCode();

    public AlviRoAddPresenter(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Any exception from checkResponse or from the missing-data check lands in the catch. The
     * catch shows the message in an error dialog and then still sends an ErrorResponse, so a
     * non-null listener gets one reply either way.
     */
    private void handleAddResponse(BaseMicroServiceAddResponse response) {
        try {
            this.checkResponse(response);
            BaseMicroServiceAddResponseData data = response.getData();
            if (data == null) throw new MissingDataException(this.errorContext, "Data");
            if (this.listener != null) {
                ApiResponse apiResponse = new ApiResponse(data.getId(), requestCode);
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

    public void addAlviRo(AlviRoAddRequest request) {
        Retrofit client = ApiServiceFactory.createDefaultService(this.context);
        SiteUpdateViewModel service = client.create(SiteUpdateViewModel.class);
        Call<BaseMicroServiceAddResponse> apiCall = service.add(request);
        this.showProgress();
        this.addCall(apiCall);
        apiCall.enqueue(new ApiCallback<BaseMicroServiceAddResponse>(this.context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    ApiResponse apiResponse = new ApiResponse(new ErrorResponse(), requestCode);
                    listener.onResponse(apiResponse);
                }
            }

            @Override
            public void onSuccess(Response<BaseMicroServiceAddResponse> response) {
                hideProgress();
                BaseMicroServiceAddResponse data = response.body();
                handleAddResponse(data);
            }
        });
    }
}
