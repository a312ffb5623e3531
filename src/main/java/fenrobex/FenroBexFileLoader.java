/*
 * Downloads a FenroBex order document as a raw body and stores it through StorageUtils under a
 * name built from the order id. It then reports the stored File to a ResponseListener. loadFile
 * records the id and enqueues the download. On success the callback hides progress, restores the
 * id into the field and calls handleResponse, which saves the body and looks the file up again by
 * the same name. A failed save, an exception or a network failure each reach the listener as an
 * ErrorResponse tagged with requestCode.
 */
package fenrobex;

import android.content.Context;

import app.helpers.ApiServiceFactory;
import app.helpers.IdFormatter;

import com.dalveno.bizFmcg.R;

import okhttp3.ResponseBody;

import h2.FenroBexService;

import java.io.File;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.StorageUtils;
import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

public class FenroBexFileLoader extends BaseLoader {
  public static Integer requestCode = FenroBexFileLoader.class.getName().hashCode();
  /**
   * Kept so handleResponse, which runs later in the callback, can name the file. Each callback
   * sets it to its own request's id before calling handleResponse.
   */
  private Long orderId;

  public FenroBexFileLoader(Context applicationContext, ResponseListener responseListener) {
    super(applicationContext, responseListener);
  }

  /**
   * If saving returns false, an ErrorResponse reaches the listener; progress has already been hidden.
   */
  private void handleResponse(ResponseBody body) {
    try {
      // The file is only reported once the downloaded body has been stored
      if(StorageUtils.saveResponseBody(this.context, body, IdFormatter.toFileName(this.orderId))) {
        // The lookup uses the same IdFormatter name as the save, so it finds the file just
        // written.
        File file = StorageUtils.getFile(this.context, IdFormatter.toFileName(this.orderId));
        if(this.listener != null) {
          this.listener.onResponse(new ApiResponse(file, FenroBexFileLoader.requestCode));
        }
      }
      else if(this.listener != null) {
        // A false save sends an ErrorResponse without the dialog that the catch below shows.
        this.listener.onResponse(new ApiResponse(new ErrorResponse(), FenroBexFileLoader.requestCode));
      }
    }
    catch(Exception exception) {
      UiUtils.showMessageDialog(this.context, R.string.dialog_title_error, exception.getMessage());
      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(new ErrorResponse(), FenroBexFileLoader.requestCode));
      }
    }
  }

  public void loadFile(Long orderId) {
    // A null id returns without a download or a callback.
    if(orderId == null) {
      return;
    }

    this.orderId = orderId;
    Call<ResponseBody> apiCall = ApiServiceFactory.createDefaultService(this.context).create(FenroBexService.class).downloadFenroBex(orderId);
    this.showProgress();
    this.addCall(apiCall);
    apiCall.enqueue(new ApiCallback<ResponseBody>(this.context) {
      @Override
      public void onFailure(Throwable throwable) {
        FenroBexFileLoader.this.hideProgress();
        if (FenroBexFileLoader.this.listener != null) {
          FenroBexFileLoader.this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
        }
      }

      @Override
      public void onSuccess(Response<ResponseBody> response) {
        FenroBexFileLoader.this.hideProgress();
        // Restores this request's id, because a later loadFile on the same loader may have
        // replaced the field before this response arrived.
        FenroBexFileLoader.this.orderId = orderId;
        FenroBexFileLoader.this.handleResponse(response.body());
      }
    });
  }
}
