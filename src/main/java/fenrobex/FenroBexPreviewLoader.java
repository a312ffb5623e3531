/*
 * Sends an order DTO of the same type used for adding to the preview endpoint. It forwards the
 * response's data to a ResponseListener without a null check. loadPreview shows progress, then
 * registers and enqueues the call. The callback hides progress before handleResponse runs
 * checkResponse. Results and errors are tagged with requestCode.
 */
package fenrobex;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.akijPlastics.FenroBexAddRequestDto;
import com.dalveno.generic.response.akijPlastics.FenroBexPreviewResponse;

import h2.FenroBexService;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

public class FenroBexPreviewLoader extends BaseLoader {
  public static Integer requestCode = FenroBexPreviewLoader.class.getName().hashCode();

  public FenroBexPreviewLoader(Context applicationContext, ResponseListener responseListener) {
    super(applicationContext, responseListener);
  }

  private void handleResponse(FenroBexPreviewResponse response) {
    try {
      checkResponse(response);
      if(this.listener != null) {
        // getData() is passed on even when it is null, so the listener has to handle a null
        // result.
        this.listener.onResponse(new ApiResponse(response.getData(), FenroBexPreviewLoader.requestCode));
      }
    }
    catch(Exception exception) {
      // Exceptions, including those from checkResponse, show the dialog and then report an
      // ErrorResponse.
      UiUtils.showMessageDialog(this.context, R.string.dialog_title_error, exception.getMessage());
      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(new ErrorResponse(), FenroBexPreviewLoader.requestCode));
      }
    }
  }

  public void loadPreview(FenroBexAddRequestDto requestDto) {
    // A null DTO makes no call and triggers no callback.
    if(requestDto == null) {
      return;
    }

    Call<FenroBexPreviewResponse> apiCall = ApiServiceFactory.createDefaultService(this.context).create(FenroBexService.class).previewFenroBex(requestDto);
    this.showProgress();
    this.addCall(apiCall);
    apiCall.enqueue(new ApiCallback<FenroBexPreviewResponse>(this.context) {
      @Override
      public void onFailure(Throwable throwable) {
        FenroBexPreviewLoader.this.hideProgress();
        if (FenroBexPreviewLoader.this.listener != null) {
          FenroBexPreviewLoader.this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
        }
      }

      @Override
      public void onSuccess(Response<FenroBexPreviewResponse> response) {
        FenroBexPreviewLoader.this.hideProgress();
        FenroBexPreviewLoader.this.handleResponse(response.body());
      }
    });
  }
}
