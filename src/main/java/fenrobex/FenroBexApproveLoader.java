package fenrobex;

import android.content.Context;

import app.helpers.ApiClientFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.akijPlastics.FenroBexApproveRequestDto;
import com.dalveno.generic.response.akijPlastics.FenroBexApproveResponse;
import com.dalveno.generic.response.akijPlastics.FenroBexApproveResponseData;

import h2.FenroBexService;

import k2.ApiCallback;
import k2.ApiResponse;
import k2.BaseLoader;
import k2.ErrorResponse;
import k2.ResponseListener;

import n9.UiUtils;

import wc.Call;
import wc.Response;

/**
 * Sends an approve or reject decision for one order and reports the server's success flag as a
 * Boolean.
 */
public class FenroBexApproveLoader extends BaseLoader {
  public static Integer requestCode = FenroBexApproveLoader.class.getName().hashCode();

  public FenroBexApproveLoader(Context applicationContext, ResponseListener responseListener) {
    super(applicationContext, responseListener);
  }

  private void handleResponse(FenroBexApproveResponse response) {
    try {
      checkResponse(response);
      // data is not checked. A null value throws NullPointerException on isSuccess(), which the
      // catch turns into a dialog plus ErrorResponse.
      FenroBexApproveResponseData data = response.getData();
      if(this.listener != null) {
        // A false flag is delivered as a normal result, not as an ErrorResponse.
        this.listener.onResult(new ApiResponse(Boolean.valueOf(data.isSuccess()), FenroBexApproveLoader.requestCode));
      }
    }
    catch(Exception exception) {
      UiUtils.showMessageDialog(this.context, R.string.dialog_title_error, exception.getMessage());
      if(this.listener != null) {
        this.listener.onResult(new ApiResponse(new ErrorResponse(), FenroBexApproveLoader.requestCode));
      }
    }
  }

  public void approveOrder(Long orderId, boolean approved) {
    // Only the id is validated. approved is a primitive and is sent as given.
    if(orderId == null) {
      return;
    }

    FenroBexApproveRequestDto requestDto = new FenroBexApproveRequestDto();
    requestDto.setId(orderId);
    requestDto.setApproved(approved);
    Call<FenroBexApproveResponse> apiCall = ApiClientFactory.createDefaultService(this.context).create(FenroBexService.class).approveFenroBex(requestDto);
    this.showProgress();
    this.addCall(apiCall);
    apiCall.enqueue(new ApiCallback<FenroBexApproveResponse>(this.context) {
      @Override
      public void onError(Throwable throwable) {
        FenroBexApproveLoader.this.hideProgress();
        if (FenroBexApproveLoader.this.listener != null) {
          FenroBexApproveLoader.this.listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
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
