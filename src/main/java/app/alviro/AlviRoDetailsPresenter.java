/*
 * Fetches one AlviRo record by id through the SiteUpdateViewModel service and delivers its details
 * DTO to a ResponseListener. loadAlviRo enqueues the call with progress shown. On success the body
 * goes to handleDetailsResponse; on failure an ErrorResponse is sent without a dialog. Results are
 * tagged with this class's requestCode.
 */
package app.alviro;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.AlviRoDetailsDTO;
import com.dalveno.generic.response.AlviRoDetailsResponse;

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

public class AlviRoDetailsPresenter extends BaseLoader {
    public static Integer requestCode = AlviRoDetailsPresenter.class.getName().hashCode();

    public AlviRoDetailsPresenter(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * The DTO is forwarded exactly as getAlviRoDetailsDTO returns it. Only an exception from
     * checkResponse or from reading the body sends control to the error path, which shows the
     * message in a dialog before sending the ErrorResponse.
     */
    private void handleDetailsResponse(AlviRoDetailsResponse response) {
        try {
            this.checkResponse(response);
            AlviRoDetailsDTO details = response.getAlviRoDetailsDTO();
            if (this.listener != null) {
                ApiResponse apiResponse = new ApiResponse(details, requestCode);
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

    public void loadAlviRo(long id) {
        Retrofit client = ApiServiceFactory.createDefaultService(this.context);
        SiteUpdateViewModel service = client.create(SiteUpdateViewModel.class);
        Call<AlviRoDetailsResponse> apiCall = service.get(id);
        // Progress is shown before enqueueing so that both callbacks, each of which starts with
        // hideProgress, close it whichever way the call ends.
        this.showProgress();
        this.addCall(apiCall);
        apiCall.enqueue(new ApiCallback<AlviRoDetailsResponse>(this.context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    ApiResponse apiResponse = new ApiResponse(new ErrorResponse(), requestCode);
                    listener.onResponse(apiResponse);
                }
            }

            @Override
            public void onSuccess(Response<AlviRoDetailsResponse> response) {
                hideProgress();
                AlviRoDetailsResponse listResponse = response.body();
                handleDetailsResponse(listResponse);
            }
        });
    }
}
