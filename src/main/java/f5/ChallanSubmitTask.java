/*
 * Submits a delivery challan through ChallanService and reports the outcome to the
 * ResponseListener, tagged with requestTag. createChallan shows progress, registers the call with
 * the loader and enqueues it. On success, handleAddResponse validates the body and forwards the
 * whole response. On any failure a message dialog is shown and an ErrorResponse is sent instead.
 */
package f5;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;

import f2.ChallanService;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

public class ChallanSubmitTask extends BaseLoader {

  /**
   * Hash of the class name, letting one listener tell this task's results from those of other
   * loaders.
   */
  public static Integer requestTag = ChallanSubmitTask.class.getName().hashCode();

  public ChallanSubmitTask(Context context, ResponseListener listener) {
    super(context, listener);
  }

  public void createChallan(RetailerToDealerDeliveryChallanDTO challanInfo) {
    // A null challan returns at once: no progress, no call, no listener callback.
    if (challanInfo == null) return;
    ChallanService serviceClient = ApiServiceFactory.createFmcgwsService(context).create(ChallanService.class);
    Call<BaseAddResponse> storageCall = serviceClient.submitChallan(challanInfo);
    showProgress();
    addCall(storageCall);
    storageCall.enqueue(new ApiCallback<BaseAddResponse>(context) {
      @Override
      public void onSuccess(Response<BaseAddResponse> response) {
        hideProgress();
        BaseAddResponse body = response.body();
        handleAddResponse(body);
      }

      @Override
      public void onFailure(Throwable t) {
        hideProgress();
        UiUtils.showMessageDialog(context, R.string.dialog_title_error, t.getMessage());
        if (listener != null) {
          listener.onResponse(new ApiResponse(new ErrorResponse(), requestTag));
        }
      }
    });
  }

  private void handleAddResponse(BaseAddResponse response) {
    try {
      checkResponse(response);
      BaseAddResponseData data = response.getData();
      // The add counts as failed unless the response carries data with an id; these exceptions,
      // and any thrown by checkResponse, land in the catch below.
      if (data == null) throw new MissingDataException(errorContext, "Data");
      if (data.getId() == null) throw new MissingDataException(errorContext, "Details");
      if (listener != null) {
        listener.onResponse(new ApiResponse(response, requestTag));
      }
    } catch (Exception ex) {
      UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) {
        listener.onResponse(new ApiResponse(new ErrorResponse(), requestTag));
      }
    }
  }
}
