/*
 * Fetches one delivery challan by id from ChallanService.getDetails and hands the nested challan
 * DTO to the ResponseListener under requestTag. loadDetails shows progress, registers the call and
 * enqueues it. handleDetailsResponse checks the body and requires both the data object and the
 * challan inside it.
 */
package f5;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.response.RetailerToDealerDeliveryDetailsResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryDetailsResponseData;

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

public class DeliveryDetailsTask extends BaseLoader {
  /**
   * Identifies this task's results to a listener shared with other loaders.
   */
  public static Integer requestTag = DeliveryDetailsTask.class.getName().hashCode();

  public DeliveryDetailsTask(Context context, ResponseListener listener) {
    super(context, listener);
  }

  public void loadDetails(Long id) {
    ChallanService serviceClient = ApiServiceFactory.createFmcgwsService(context).create(ChallanService.class);
    Call<RetailerToDealerDeliveryDetailsResponse> storageCall = serviceClient.getDetails(id);
    showProgress();
    addCall(storageCall);
    storageCall.enqueue(new ApiCallback<RetailerToDealerDeliveryDetailsResponse>(context) {
      @Override
      public void onSuccess(Response<RetailerToDealerDeliveryDetailsResponse> response) {
        hideProgress();
        RetailerToDealerDeliveryDetailsResponse body = response.body();
        handleDetailsResponse(body);
      }

      @Override
      public void onFailure(Throwable t) {
        // A transport failure hides progress and sends an ErrorResponse without showing a dialog;
        // only failures found while reading the body show one.
        hideProgress();
        if (listener != null) {
          listener.onResponse(new ApiResponse(new ErrorResponse(), requestTag));
        }
      }
    });
  }

  private void handleDetailsResponse(RetailerToDealerDeliveryDetailsResponse response) {
    try {
      checkResponse(response);
      RetailerToDealerDeliveryDetailsResponseData data = response.getData();
      // Missing data or a missing challan throws MissingDataException labelled Data or Details,
      // which the catch turns into an error dialog and an ErrorResponse.
      if (data == null) throw new MissingDataException(errorContext, "Data");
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
