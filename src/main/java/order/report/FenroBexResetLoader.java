/*
 * Asks the SecondaryOrderApi service to reset one order, sending its id inside a
 * SearchCriteriaDTO, and reports the outcome to the listener. resetOrder builds and enqueues the
 * call. Its ApiCallback hides progress, then either reports an ErrorResponse on failure or passes
 * the body to handleResponse. handleResponse checks the body and forwards the returned order id.
 * Every result is tagged with requestCode.
 */
package order.report;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.FenroBexResetResponse;

import service.SecondaryOrderApi;

import loader.ApiResponse;
import loader.ApiCallback;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

/** Reset Secondary order * */
public class FenroBexResetLoader extends BaseLoader {
  /**
   * Derived from the fully qualified class name, so it is the same on every run. It tags each
   * ApiResponse so a listener serving several loaders can tell this loader's replies apart.
   */
  public static Integer requestCode = FenroBexResetLoader.class.getName().hashCode();

  public FenroBexResetLoader(Context context, ResponseListener listener) {
    super(context, listener);
  }

  /**
   * Handles the response of the API call
   *
   * @param response API response
   */
  private void handleResponse(FenroBexResetResponse response) {
    try {
      checkResponse(response);
      if (listener != null) {
        // The success payload is only the order id taken from the response, not the response
        // object itself.
        listener.onResponse(new ApiResponse(response.getOrderId(), requestCode));
      }
    } catch (Exception e) {
      UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      if (listener != null) {
        listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
      }
    }
  }

  public void resetOrder(Long id) {
    // A null id returns before any call is made, so progress is never shown and the listener hears
    // nothing.
    if (id == null) {
      return;
    }
    SecondaryOrderApi api =
        ApiServiceFactory.createFmcgwsService(context).create(SecondaryOrderApi.class);
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    criteria.setId(id);
    Call<FenroBexResetResponse> call = api.resetOrder(criteria);
    // Progress is shown and the call handed to addCall before enqueue, so both happen ahead of any
    // callback that runs hideProgress.
    showProgress();
    addCall(call);
    call.enqueue(
        new ApiCallback<FenroBexResetResponse>(context) {
          @Override
          public void onFailure(Throwable t) {
            hideProgress();
            if (listener != null) {
              listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
          }

          @Override
          public void onSuccess(Response<FenroBexResetResponse> response) {
            hideProgress();
            handleResponse(response.body());
          }
        });
  }
}
