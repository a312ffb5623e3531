package fenrobex;

import android.content.Context;

import app.helpers.ApiClientFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.akijPlastics.FenroBexListRequestDto;
import com.dalveno.generic.response.akijPlastics.FenroBexListResponse;
import com.dalveno.generic.response.akijPlastics.FenroBexListResponseData;

import h2.FenroBexService;

import k2.ApiCallback;
import k2.ApiResponse;
import k2.BaseLoader;
import k2.ErrorResponse;
import k2.ResponseListener;

import n9.UiUtils;

import wc.Call;
import wc.Response;

import z1.MissingDataException;

/**
 * Loads the secondary order list for a request DTO and reports the whole response data object, not
 * just the list.
 */
public class FenroBexListLoader extends BaseLoader {
  public static Integer requestCode = FenroBexListLoader.class.getName().hashCode();

  public FenroBexListLoader(Context applicationContext, ResponseListener responseListener) {
    super(applicationContext, responseListener);
  }

  private void handleResponse(FenroBexListResponse response) {
    try {
      checkResponse(response);
      FenroBexListResponseData data = response.getData();
      // A null data object and a null list both raise the same "Data" label. An empty list passes
      // and is delivered as a normal result.
      if(data == null) {
        throw new MissingDataException(this.errorContext, "Data");
      }

      if(data.getList() == null) {
        throw new MissingDataException(this.errorContext, "Data");
      }

      if(this.listener != null) {
        this.listener.onResult(new ApiResponse(data, FenroBexListLoader.requestCode));
      }
    }
    catch(Exception exception) {
      // Failures from checkResponse or the null checks all end here with a dialog and then an
      // ErrorResponse.
      UiUtils.showMessageDialog(this.context, R.string.dialog_title_error, exception.getMessage());
      if(this.listener != null) {
        this.listener.onResult(new ApiResponse(new ErrorResponse(), FenroBexListLoader.requestCode));
      }
    }
  }

  public void loadList(FenroBexListRequestDto requestDto) {
    // A null request returns silently: no progress, no call, no listener result.
    if(requestDto == null) {
      return;
    }

    Call<FenroBexListResponse> apiCall = ApiClientFactory.createDefaultService(this.context).create(FenroBexService.class).getFenroBexList(requestDto);
    this.showProgress();
    this.addCall(apiCall);
    apiCall.enqueue(new ApiCallback<FenroBexListResponse>(this.context) {
      @Override
      public void onError(Throwable throwable) {
        // onError sends an ErrorResponse without the dialog that handleResponse shows.
        FenroBexListLoader.this.hideProgress();
        if (FenroBexListLoader.this.listener != null) {
          FenroBexListLoader.this.listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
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
