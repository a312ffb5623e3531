/*
 * Sends an approve-or-not decision for one FenroBex order and reports the server's success flag to
 * a ResponseListener. approveOrder wraps the id and flag in a request DTO, shows progress,
 * registers the call and enqueues it. onSuccess hides progress and passes the body to
 * handleResponse. Results carry requestCode, and failures come back as an ErrorResponse.
 */
package fenrobex;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.akijPlastics.FenroBexApproveRequestDto;
import com.dalveno.generic.response.akijPlastics.FenroBexApproveResponse;
import com.dalveno.generic.response.akijPlastics.FenroBexApproveResponseData;

import h2.FenroBexService;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

public class FenroBexApproveLoader extends BaseLoader {
  public static Integer requestCode = FenroBexApproveLoader.class.getName().hashCode();

  public FenroBexApproveLoader(Context applicationContext, ResponseListener responseListener) {
    super(applicationContext, responseListener);
  }

  /**
   * Reports data.isSuccess() boxed as a Boolean, so false reaches the listener as an ordinary
   * result, not an error. A null data makes the isSuccess call throw, which the catch turns into
   * the error dialog and an ErrorResponse.
   */
  private void handleResponse(FenroBexApproveResponse response) {
    try {
      checkResponse(response);
      FenroBexApproveResponseData data = response.getData();
      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(Boolean.valueOf(data.isSuccess()), FenroBexApproveLoader.requestCode));
      }
    }
    catch(Exception exception) {
      UiUtils.showMessageDialog(this.context, R.string.dialog_title_error, exception.getMessage());
      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(new ErrorResponse(), FenroBexApproveLoader.requestCode));
      }
    }
  }

  public void approveOrder(Long orderId, boolean approved) {
    // A null id returns without a request, progress or callback.
    if(orderId == null) {
      return;
    }

    FenroBexApproveRequestDto requestDto = new FenroBexApproveRequestDto();
    requestDto.setId(orderId);
    // approved is sent unchanged; true and false go to the same endpoint with the same id.
    requestDto.setApproved(approved);
    Call<FenroBexApproveResponse> apiCall = ApiServiceFactory.createDefaultService(this.context).create(FenroBexService.class).approveFenroBex(requestDto);
    this.showProgress();
    this.addCall(apiCall);
    apiCall.enqueue(new ApiCallback<FenroBexApproveResponse>(this.context) {
      @Override
      public void onFailure(Throwable throwable) {
        FenroBexApproveLoader.this.hideProgress();
        if (FenroBexApproveLoader.this.listener != null) {
          FenroBexApproveLoader.this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
        }
      }

      @Override
      public void onSuccess(Response<FenroBexApproveResponse> response) {
        FenroBexApproveLoader.this.hideProgress();
        FenroBexApproveLoader.this.handleResponse(response.body());
      }
    });
  }
}
