/*
 * Fetches the details of one FenroBex order by id and passes the response's DTO to a
 * ResponseListener. loadDetails enqueues the call between showProgress and the callback's
 * hideProgress. handleResponse runs checkResponse before forwarding anything. Results and errors
 * are both tagged with requestCode.
 */
package fenrobex;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.akijPlastics.FenroBexDetailsResponse;

import h2.FenroBexService;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

public class FenroBexDetailsLoader extends BaseLoader {
  public static Integer requestCode = FenroBexDetailsLoader.class.getName().hashCode();

  public FenroBexDetailsLoader(Context applicationContext, ResponseListener responseListener) {
    super(applicationContext, responseListener);
  }

  /**
   * No null check is made on getDto(), so a null DTO reaches the listener as a normal result
   * rather than as an ErrorResponse.
   */
  private void handleResponse(FenroBexDetailsResponse response) {
    try {
      checkResponse(response);
      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(response.getDto(), FenroBexDetailsLoader.requestCode));
      }
    }
    catch(Exception exception) {
      // The dialog is shown before the ErrorResponse is sent, for any exception, including one
      // from checkResponse.
      UiUtils.showMessageDialog(this.context, R.string.dialog_title_error, exception.getMessage());
      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(new ErrorResponse(), FenroBexDetailsLoader.requestCode));
      }
    }
  }

  public void loadDetails(Long orderId) {
    // A null id returns without making a call or notifying the listener.
    if(orderId == null) {
      return;
    }

    Call<FenroBexDetailsResponse> apiCall = ApiServiceFactory.createDefaultService(this.context).create(FenroBexService.class).getFenroBexDetails(orderId);
    this.showProgress();
    this.addCall(apiCall);
    apiCall.enqueue(new ApiCallback<FenroBexDetailsResponse>(this.context) {
      @Override
      public void onFailure(Throwable throwable) {
        FenroBexDetailsLoader.this.hideProgress();
        if (FenroBexDetailsLoader.this.listener != null) {
          FenroBexDetailsLoader.this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
        }
      }

      @Override
      public void onSuccess(Response<FenroBexDetailsResponse> response) {
        FenroBexDetailsLoader.this.hideProgress();
        FenroBexDetailsLoader.this.handleResponse(response.body());
      }
    });
  }
}
