/*
 * Requests a list of FenroBex orders for a caller-built request DTO and hands the whole response
 * data object to a ResponseListener. loadList enqueues the call between showProgress and
 * hideProgress. handleResponse runs checkResponse and then requires both the data and its list to
 * be non-null. All outcomes carry requestCode.
 */
package fenrobex;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.akijPlastics.FenroBexListRequestDto;
import com.dalveno.generic.response.akijPlastics.FenroBexListResponse;
import com.dalveno.generic.response.akijPlastics.FenroBexListResponseData;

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

public class FenroBexListLoader extends BaseLoader {
  public static Integer requestCode = FenroBexListLoader.class.getName().hashCode();

  public FenroBexListLoader(Context applicationContext, ResponseListener responseListener) {
    super(applicationContext, responseListener);
  }

  /**
   * Both null checks throw MissingDataException with the same "Data" label, so the error dialog
   * cannot tell a missing data object from a missing list. An empty list passes both checks and is
   * delivered.
   */
  private void handleResponse(FenroBexListResponse response) {
    try {
      checkResponse(response);
      FenroBexListResponseData data = response.getData();
      if(data == null) {
        throw new MissingDataException(this.errorContext, "Data");
      }

      if(data.getList() == null) {
        throw new MissingDataException(this.errorContext, "Data");
      }

      if(this.listener != null) {
        // The listener receives data itself, not data.getList(), so it must read the list from
        // that object.
        this.listener.onResponse(new ApiResponse(data, FenroBexListLoader.requestCode));
      }
    }
    catch(Exception exception) {
      UiUtils.showMessageDialog(this.context, R.string.dialog_title_error, exception.getMessage());
      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(new ErrorResponse(), FenroBexListLoader.requestCode));
      }
    }
  }

  public void loadList(FenroBexListRequestDto requestDto) {
    // A null DTO returns silently: no progress, no call, no callback.
    if(requestDto == null) {
      return;
    }

    Call<FenroBexListResponse> apiCall = ApiServiceFactory.createDefaultService(this.context).create(FenroBexService.class).getFenroBexList(requestDto);
    this.showProgress();
    this.addCall(apiCall);
    apiCall.enqueue(new ApiCallback<FenroBexListResponse>(this.context) {
      @Override
      public void onFailure(Throwable throwable) {
        // onFailure sends an ErrorResponse without the dialog that handleResponse shows.
        FenroBexListLoader.this.hideProgress();
        if (FenroBexListLoader.this.listener != null) {
          FenroBexListLoader.this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
        }
      }

      @Override
      public void onSuccess(Response<FenroBexListResponse> response) {
        FenroBexListLoader.this.hideProgress();
        FenroBexListLoader.this.handleResponse(response.body());
      }
    });
  }
}
