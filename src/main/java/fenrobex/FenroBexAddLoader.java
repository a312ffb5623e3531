/*
 * Sends a new FenroBex order DTO to the service and reports the created id to a ResponseListener.
 * addOrder builds the Retrofit call, shows progress, registers the call with the base loader and
 * enqueues it. The callback hides progress and hands the body to handleResponse. Every reported
 * result carries requestCode, and failures arrive as an ErrorResponse instead of an id.
 */
package fenrobex;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.akijPlastics.FenroBexAddRequestDto;
import com.dalveno.generic.response.akijPlastics.FenroBexAddResponse;
import com.dalveno.generic.response.akijPlastics.FenroBexAddResponseData;

import h2.FenroBexService;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

public class FenroBexAddLoader extends BaseLoader {
  /**
   * Tag derived from the hash of the fully qualified class name; a listener shared by several
   * loaders compares it to tell whose result arrived.
   */
  public static Integer requestCode = FenroBexAddLoader.class.getName().hashCode();

  public FenroBexAddLoader(Context applicationContext, ResponseListener responseListener) {
    super(applicationContext, responseListener);
  }

  /**
   * Unwraps the body down to its Long id. A null data or a null id both throw MissingDataException
   * labelled "Data", so the listener receives an id only when both are present.
   */
  private void handleResponse(FenroBexAddResponse response) {
    try {
      checkResponse(response);
      FenroBexAddResponseData data = response.getData();
      if(data == null) {
        throw new MissingDataException(this.errorContext, "Data");
      }

      Long id = data.getId();
      if(id == null) {
        throw new MissingDataException(this.errorContext, "Data");
      }

      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(id, FenroBexAddLoader.requestCode));
      }
    }
    catch(Exception exception) {
      // Any exception here, including one from checkResponse, is shown in an error dialog first
      // and then reported as an ErrorResponse.
      UiUtils.showMessageDialog(this.context, R.string.dialog_title_error, exception.getMessage());
      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(new ErrorResponse(), FenroBexAddLoader.requestCode));
      }
    }
  }

  public void addOrder(FenroBexAddRequestDto requestDto) {
    // A null DTO returns at once, so no call is made and the listener is never notified.
    if(requestDto == null) {
      return;
    }

    Call<FenroBexAddResponse> apiCall = ApiServiceFactory.createDefaultService(this.context).create(FenroBexService.class).addFenroBex(requestDto);
    this.showProgress();
    this.addCall(apiCall);
    apiCall.enqueue(new ApiCallback<FenroBexAddResponse>(this.context) {
      @Override
      public void onFailure(Throwable throwable) {
        FenroBexAddLoader.this.hideProgress();
        if (FenroBexAddLoader.this.listener != null) {
          FenroBexAddLoader.this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
        }
      }

      @Override
      public void onSuccess(Response<FenroBexAddResponse> response) {
        FenroBexAddLoader.this.hideProgress();
        FenroBexAddLoader.this.handleResponse(response.body());
      }
    });
  }
}
