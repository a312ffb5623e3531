package app.alviro;

import android.content.Context;

import app.helpers.BizApiFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.AlviRoDetailsDTO;
import com.dalveno.generic.response.AlviRoDetailsResponse;

import services.SiteUpdateViewModel;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.UiUtils;

import network.ApiCall;
import network.ApiClient;
import network.HttpResponse;

/**
 * Loads one retailer return by id and reports its details, or an ErrorResponse, under requestCode.
 */
public class AlviRoDetailsPresenter extends BaseLoader {
    /**
     * Built from the fully qualified class name; moving or renaming the class changes it.
     */
    public static Integer requestCode = AlviRoDetailsPresenter.class.getName().hashCode();

    public AlviRoDetailsPresenter(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Only the response status is checked; null details reach the listener as a normal result. Any
     * exception here, including one from the listener, shows an error dialog and sends an
     * ErrorResponse.
     */
    private void handleDetailsResponse(AlviRoDetailsResponse response) {
        try {
            this.checkResponse(response);
            AlviRoDetailsDTO details = response.getAlviRoDetailsDTO();
            if (this.listener != null) {
                ApiResponse apiResponse = new ApiResponse(details, requestCode);
                this.listener.onResult(apiResponse);
            }
        } catch (Exception e) {
            UiUtils.showErrorDialog(
                    this.context,
                    R.string.dialog_title_error,
                    e.getMessage()
            );
            if (this.listener != null) {
                ApiResponse apiResponse = new ApiResponse(new ErrorResponse(), requestCode);
                this.listener.onResult(apiResponse);
            }
        }
    }

    public void loadAlviRo(long id) {
        ApiClient client = BizApiFactory.createDefaultService(this.context);
        SiteUpdateViewModel service = client.create(SiteUpdateViewModel.class);
        ApiCall<AlviRoDetailsResponse> apiCall = service.get(id);
        this.showLoading();
        this.track(apiCall);
        apiCall.enqueue(new ApiCallback<AlviRoDetailsResponse>(this.context) {
            @Override
            public void onFailure(Throwable t) {
                hideLoading();
                if (listener != null) {
                    ApiResponse apiResponse = new ApiResponse(new ErrorResponse(), requestCode);
                    listener.onResult(apiResponse);
                }
            }

            @Override
            public void onSuccess(HttpResponse<AlviRoDetailsResponse> response) {
                // Hidden before the body is checked, so the indicator clears on every outcome.
                hideLoading();
                AlviRoDetailsResponse listResponse = response.getBody();
                handleDetailsResponse(listResponse);
            }
        });
    }
}
