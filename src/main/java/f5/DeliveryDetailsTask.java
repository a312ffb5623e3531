package f5;

import android.content.Context;

import app.helpers.BizApiFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.response.RetailerToDealerDeliveryDetailsResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryDetailsResponseData;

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
 * Loads one challan by id and passes its DTO to the listener under requestTag.
 */
public class DeliveryDetailsTask extends BaseLoader {
  public static Integer requestTag = DeliveryDetailsTask.class.getName().hashCode();

  public DeliveryDetailsTask(Context context, ResponseListener listener) {
    super(context, listener);
  }

  /**
   * The id goes to the service as given, including null.
   */
  public void loadDetails(Long id) {
    ChallanService serviceClient = BizApiFactory.createFmcgwsService(context).b(ChallanService.class);
    b_2<RetailerToDealerDeliveryDetailsResponse> storageCall = serviceClient.getDetails(id);
    showProgress();
    trackCall(storageCall);
    storageCall.B(new ApiCallback<RetailerToDealerDeliveryDetailsResponse>(context) {
      @Override
      public void onSuccess(t_2<RetailerToDealerDeliveryDetailsResponse> response) {
        hideProgress();
        RetailerToDealerDeliveryDetailsResponse body = response.a();
        handleDetailsResponse(body);
      }

      @Override
      public void onFailure(Throwable t) {
        // A transport failure shows no dialog here, unlike the parse errors below. The listener
        // only receives an ErrorResponse.
        hideProgress();
        if (listener != null) {
          listener.onResponse(new ApiResponse(new ErrorResponse(), requestTag));
        }
      }
    });
  }

  private void handleDetailsResponse(RetailerToDealerDeliveryDetailsResponse response) {
    try {
      validateResponse(response);
      RetailerToDealerDeliveryDetailsResponseData data = response.getData();
      // Missing data or a missing challan is handled the same way as a failed validateResponse.
      if (data == null) throw new MissingDataException(source, "Data");
      RetailerToDealerDeliveryChallanDTO details = data.getRetailerToDealerDeliveryChallan();
      if (details == null) throw new MissingDataException(source, "Details");
      if (listener != null) {
        listener.onResponse(new ApiResponse(details, requestTag));
      }
    } catch (Exception ex) {
      UiUtils.showErrorDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) {
        listener.onResponse(new ApiResponse(new ErrorResponse(), requestTag));
      }
    }
  }
}
