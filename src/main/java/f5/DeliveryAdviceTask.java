/*
 * Sends a challan to ChallanService.submitAdvice and passes the challan returned inside the advice
 * response to the ResponseListener, tagged with requestTag. requestAdvice shows progress,
 * registers the call and enqueues it, and handleAdviceResponse validates the body on success.
 * Transport failures and validation failures alike show an error dialog and deliver an
 * ErrorResponse with the same tag.
 */
package f5;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.response.RetailerToDealerDeliveryAdviceResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryAdviceResponseData;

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

public class DeliveryAdviceTask extends BaseLoader {
  /**
   * Class-name hash that identifies these results for a listener shared with other loaders.
   */
  public static Integer requestTag = DeliveryAdviceTask.class.getName().hashCode();

  public DeliveryAdviceTask(Context context, ResponseListener listener) {
    super(context, listener);
  }

  public void requestAdvice(RetailerToDealerDeliveryChallanDTO challanInfo) {
    // A null challan returns without progress, request or callback.
    if (challanInfo == null) return;
    ChallanService serviceClient = ApiServiceFactory.createFmcgwsService(context).create(ChallanService.class);
    Call<RetailerToDealerDeliveryAdviceResponse> storageCall = serviceClient.submitAdvice(challanInfo);
    showProgress();
    addCall(storageCall);
    storageCall.enqueue(new ApiCallback<RetailerToDealerDeliveryAdviceResponse>(context) {
      @Override
      public void onSuccess(Response<RetailerToDealerDeliveryAdviceResponse> response) {
        hideProgress();
        RetailerToDealerDeliveryAdviceResponse body = response.body();
        handleAdviceResponse(body);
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

  private void handleAdviceResponse(RetailerToDealerDeliveryAdviceResponse response) {
    try {
      checkResponse(response);
      RetailerToDealerDeliveryAdviceResponseData data = response.getData();
      if (data == null) throw new MissingDataException(errorContext, "Data");
      // Unlike the challan submit task, the listener receives this nested challan DTO rather than
      // the whole response; a missing data object or challan raises MissingDataException with a
      // label naming which part is absent.
      RetailerToDealerDeliveryChallanDTO details = data.getRetailerToDealerDeliveryChallan();
      if (details == null) throw new MissingDataException(errorContext, "Details");
      if (listener != null) {
        listener.onResponse(new ApiResponse(details, requestTag));
      }
    } catch (Exception ex) {
      UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) {
        listener.onResponse(new ApiResponse(new ErrorResponse(), requestTag));
      }
    }
  }
}
