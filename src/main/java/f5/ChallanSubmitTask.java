package f5;

import android.content.Context;

import app.helpers.BizApiFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;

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
 * Posts a delivery challan and reports to the listener under requestTag, with either the server
 * response or an ErrorResponse.
 */
public class ChallanSubmitTask extends BaseLoader {

  /**
   * Built from the class name, so each task type has its own tag that listeners can switch on.
   */
  public static Integer requestTag = ChallanSubmitTask.class.getName().hashCode();

  public ChallanSubmitTask(Context context, ResponseListener listener) {
    super(context, listener);
  }

  public void createChallan(RetailerToDealerDeliveryChallanDTO challanInfo) {
    // A null challan returns at once. No progress is shown and the listener is never called.
    if (challanInfo == null) return;
    ChallanService serviceClient = BizApiFactory.createFmcgwsService(context).b(ChallanService.class);
    b_2<BaseAddResponse> storageCall = serviceClient.submitChallan(challanInfo);
    showProgress();
    trackCall(storageCall);
    storageCall.B(new ApiCallback<BaseAddResponse>(context) {
      @Override
      public void onSuccess(t_2<BaseAddResponse> response) {
        hideProgress();
        BaseAddResponse body = response.a();
        handleAddResponse(body);
      }

      @Override
      public void onFailure(Throwable t) {
        hideProgress();
        UiUtils.showErrorDialog(context, R.string.dialog_title_error, t.getMessage());
        if (listener != null) {
          listener.onResponse(new ApiResponse(new ErrorResponse(), requestTag));
        }
      }
    });
  }

  private void handleAddResponse(BaseAddResponse response) {
    try {
      validateResponse(response);
      BaseAddResponseData data = response.getData();
      if (data == null) throw new MissingDataException(source, "Data");
      // A response without an id counts as a failed submit and takes the error path below.
      if (data.getId() == null) throw new MissingDataException(source, "Details");
      if (listener != null) {
        listener.onResponse(new ApiResponse(response, requestTag));
      }
    } catch (Exception ex) {
      UiUtils.showErrorDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) {
        listener.onResponse(new ApiResponse(new ErrorResponse(), requestTag));
      }
    }
  }
}
