/*
 * Submits a ReturnedProductDTO to the product return service and reports whether the server
 * accepted it to a ResponseListener. submitReturn enqueues the call between showProgress and
 * hideProgress. handleResponse checks the response and the success flag in its data. The listener
 * only ever receives Boolean true as a result; a rejection, missing data or network failure
 * arrives as an ErrorResponse tagged with requestCode.
 */
package productreturn;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ReturnedProductDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.BaseSuccessResponseData;

import f2.ProductReturnService;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

public class ReturnedProductSubmitLoader extends BaseLoader {
  public static Integer requestCode = ReturnedProductSubmitLoader.class.getName().hashCode();

  public ReturnedProductSubmitLoader(Context applicationContext, ResponseListener responseListener) {
    super(applicationContext, responseListener);
  }

  /**
   * A success flag of false is handled like missing data: it throws MissingDataException labelled
   * "Details". The caller then sees the error dialog and an ErrorResponse rather than a false
   * result.
   */
  private void handleResponse(BaseSuccessResponse response) {
    try {
      checkResponse(response);
      BaseSuccessResponseData data = response.getData();
      if(data == null) {
        throw new MissingDataException(this.errorContext, "Data");
      }

      boolean success = data.getSuccess();
      if(!success) {
        throw new MissingDataException(this.errorContext, "Details");
      }

      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(Boolean.valueOf(success), ReturnedProductSubmitLoader.requestCode));
      }
    }
    catch(Exception exception) {
      UiUtils.showMessageDialog(this.context, R.string.dialog_title_error, exception.getMessage());
      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(new ErrorResponse(), ReturnedProductSubmitLoader.requestCode));
      }
    }
  }

  public void submitReturn(ReturnedProductDTO returnedProduct) {
    // A null DTO returns without submitting or notifying the listener.
    if(returnedProduct == null) {
      return;
    }

    // Uses the createFmcgwsService factory, as the other product return loaders do.
    Call<BaseSuccessResponse> apiCall = ApiServiceFactory.createFmcgwsService(this.context).create(ProductReturnService.class).submitReturnedProduct(returnedProduct);
    this.showProgress();
    this.addCall(apiCall);
    apiCall.enqueue(new ApiCallback<BaseSuccessResponse>(this.context) {
      @Override
      public void onFailure(Throwable throwable) {
        ReturnedProductSubmitLoader.this.hideProgress();
        if (ReturnedProductSubmitLoader.this.listener != null) {
          ReturnedProductSubmitLoader.this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
        }
      }

      @Override
      public void onSuccess(Response<BaseSuccessResponse> response) {
        ReturnedProductSubmitLoader.this.hideProgress();
        ReturnedProductSubmitLoader.this.handleResponse(response.body());
      }
    });
  }
}
