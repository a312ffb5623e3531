/*
 * Loads one distributor product return by id from the service built by createFmcgwsService. It
 * reports the ReturnedProductDTO inside the response data to a ResponseListener. loadDetails
 * enqueues the call between showProgress and the callback's hideProgress. handleResponse checks
 * the response, then requires the data and its returned product to be present. Every result or
 * error is tagged with requestCode.
 */
package productreturn;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ReturnedProductDTO;
import com.dalveno.generic.response.DistributorReturnedProductDetailsResponse;
import com.dalveno.generic.response.DistributorReturnedProductDetailsResponseData;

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

public class DistributorReturnedProductDetailsLoader extends BaseLoader {
  public static Integer requestCode = DistributorReturnedProductDetailsLoader.class.getName().hashCode();

  public DistributorReturnedProductDetailsLoader(Context applicationContext, ResponseListener responseListener) {
    super(applicationContext, responseListener);
  }

  /**
   * Unwraps response to data to returned product. A missing level throws MissingDataException
   * labelled "Data" or "Details", which the catch shows in a dialog and reports as an
   * ErrorResponse. Only a non-null ReturnedProductDTO reaches the listener as a result.
   */
  private void handleResponse(DistributorReturnedProductDetailsResponse response) {
    try {
      checkResponse(response);
      DistributorReturnedProductDetailsResponseData data = response.getData();
      if(data == null) {
        throw new MissingDataException(this.errorContext, "Data");
      }

      ReturnedProductDTO returnedProducts = data.getReturnedProducts();
      if(returnedProducts == null) {
        throw new MissingDataException(this.errorContext, "Details");
      }

      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(returnedProducts, DistributorReturnedProductDetailsLoader.requestCode));
      }
    }
    catch(Exception exception) {
      UiUtils.showMessageDialog(this.context, R.string.dialog_title_error, exception.getMessage());
      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(new ErrorResponse(), DistributorReturnedProductDetailsLoader.requestCode));
      }
    }
  }

  public void loadDetails(Long returnId) {
    // A null id returns without a request or callback.
    if(returnId == null) {
      return;
    }

    // Uses createFmcgwsService, not the default service that the FenroBex loaders use.
    Call<DistributorReturnedProductDetailsResponse> apiCall = ApiServiceFactory.createFmcgwsService(this.context).create(ProductReturnService.class).getReturnedProductDetails(returnId);
    this.showProgress();
    this.addCall(apiCall);
    apiCall.enqueue(new ApiCallback<DistributorReturnedProductDetailsResponse>(this.context) {
      @Override
      public void onFailure(Throwable throwable) {
        DistributorReturnedProductDetailsLoader.this.hideProgress();
        if (DistributorReturnedProductDetailsLoader.this.listener != null) {
          DistributorReturnedProductDetailsLoader.this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
        }
      }

      @Override
      public void onSuccess(Response<DistributorReturnedProductDetailsResponse> response) {
        DistributorReturnedProductDetailsLoader.this.hideProgress();
        // Progress is hidden first, so it is already gone on each path that handleResponse takes,
        // including its error paths.
        DistributorReturnedProductDetailsLoader.this.handleResponse(response.body());
      }
    });
  }
}
