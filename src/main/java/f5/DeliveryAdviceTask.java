package f5;

import android.content.Context;

import app.helpers.BizApiFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.response.RetailerToDealerDeliveryAdviceResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryAdviceResponseData;

import f2.ChallanService;

import k2.ApiCallback;
import k2.ApiResponse;
import k2.BaseLoader;
import k2.ErrorResponse;
import k2.ResponseListener;

import n9.UiUtils;

import wc.b_2;
import wc.t_2;

import z1.MissingDataException;

/**
 * Sends a challan for advice and passes the returned challan DTO to the listener under requestTag,
 * not the whole response.
 */
public class DeliveryAdviceTask extends BaseLoader {
  public static Integer requestTag = DeliveryAdviceTask.class.getName().hashCode();

  public DeliveryAdviceTask(Context context, ResponseListener listener) {
    super(context, listener);
  }

  public void requestAdvice(RetailerToDealerDeliveryChallanDTO challanInfo) {
    // Null input returns without showing progress or calling the listener.
    if (challanInfo == null) return;
    ChallanService serviceClient = BizApiFactory.createFmcgwsService(context).b(ChallanService.class);
    b_2<RetailerToDealerDeliveryAdviceResponse> storageCall = serviceClient.submitAdvice(challanInfo);
    showProgress();
    trackCall(storageCall);
    storageCall.B(new ApiCallback<RetailerToDealerDeliveryAdviceResponse>(context) {
      @Override
      public void onSuccess(t_2<RetailerToDealerDeliveryAdviceResponse> response) {
        hideProgress();
        RetailerToDealerDeliveryAdviceResponse body = response.a();
        handleAdviceResponse(body);
      }

      @Override
      public void onFailure(Throwable t) {
        // Progress is hidden before the dialog and the listener run, on both the success path and
        // the failure path.
        hideProgress();
        UiUtils.showErrorDialog(context, R.string.dialog_title_error, t.getMessage());
        if (listener != null) {
          listener.onResponse(new ApiResponse(new ErrorResponse(), requestTag));
        }
      }
    });
  }

  private void handleAdviceResponse(RetailerToDealerDeliveryAdviceResponse response) {
    try {
      validateResponse(response);
      RetailerToDealerDeliveryAdviceResponseData data = response.getData();
      if (data == null) throw new MissingDataException(source, "Data");
      RetailerToDealerDeliveryChallanDTO details = data.getRetailerToDealerDeliveryChallan();
      if (details == null) throw new MissingDataException(source, "Details");
      if (listener != null) {
        listener.onResponse(new ApiResponse(details, requestTag));
      }
    } catch (Exception ex) {
      // Any exception in the try block, including one from validateResponse, ends here. A failed
      // parse still gives the listener a reply.
      UiUtils.showErrorDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) {
        listener.onResponse(new ApiResponse(new ErrorResponse(), requestTag));
      }
    }
  }
}
