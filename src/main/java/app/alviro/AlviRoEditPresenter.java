package app.alviro;

import android.content.Context;

import app.helpers.BizApiFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.AlviRoEditRequest;
import com.dalveno.generic.response.BaseMicroServiceAddResponse;
import com.dalveno.generic.response.BaseMicroServiceAddResponseData;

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

import exceptions.MissingDataException;

/**
 * Submits changes to a retailer return and reports the returned id, or an ErrorResponse, under
 * requestCode.
 */
public class AlviRoEditPresenter extends BaseLoader {
    /**
     * Built from the fully qualified class name, so renaming or moving the class changes it.
     */
    public static Integer requestCode = AlviRoEditPresenter.class.getName().hashCode();


    public AlviRoEditPresenter(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * A null data block is treated as missing, but the id inside it is passed on without a null
     * check. Any exception here, including one from the listener, ends in an error dialog and an
     * ErrorResponse.
     */
    private void handleEditResponse(BaseMicroServiceAddResponse response) {
        try {
            this.checkResponse(response);
            BaseMicroServiceAddResponseData data = response.getData();
            if (data == null) throw new MissingDataException(this.appContext, "Data");
            if (this.listener != null) {
                ApiResponse apiResponse = new ApiResponse(data.getId(), requestCode);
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

    public void editAlviRo(AlviRoEditRequest request) {
        ApiClient client = BizApiFactory.createDefaultService(this.context);
        SiteUpdateViewModel service = client.create(SiteUpdateViewModel.class);
        ApiCall<BaseMicroServiceAddResponse> apiCall = service.edit(request);
        this.showLoading();
        this.track(apiCall);
        apiCall.enqueue(new ApiCallback<BaseMicroServiceAddResponse>(this.context) {
            @Override
            public void onFailure(Throwable t) {
                hideLoading();
                if (listener != null) {
                    ApiResponse apiResponse = new ApiResponse(new ErrorResponse(), requestCode);
                    listener.onResult(apiResponse);
                }
            }

            @Override
            public void onSuccess(HttpResponse<BaseMicroServiceAddResponse> response) {
                // Hidden first so the indicator clears whether handling succeeds or fails.
                hideLoading();
                BaseMicroServiceAddResponse data = response.getBody();
                handleEditResponse(data);
            }
        });
    }
}
