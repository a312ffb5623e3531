/*
 * Loads a user's route plan for one calendar month through RoutePlanService on the default API
 * client. The returned RoutePlanListDto goes to the ResponseListener under requestTag.
 * loadMonthlyPlan derives the year and month, shows progress, registers the call and enqueues it.
 * handleMonthlyResponse runs checkResponse and forwards the data.
 */
package f6;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.RoutePlanListDto;
import com.dalveno.generic.response.RoutePlanMonthlyDetailsResponse;

import f2.RoutePlanService;

import java.util.Calendar;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RoutePlanMonthlyTask extends BaseLoader {
  public static Integer requestTag = RoutePlanMonthlyTask.class.getName().hashCode();

  public RoutePlanMonthlyTask(Context context, ResponseListener listener) {
    super(context, listener);
  }

  public void loadMonthlyPlan(Long userId, Calendar date) {
    // A null date returns with no progress or callback; userId is passed on unchecked.
    if (date == null) return;
    Retrofit apiClient = ApiServiceFactory.createDefaultService(context);
    RoutePlanService serviceClient = apiClient.create(RoutePlanService.class);
    int year = date.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based, so one is added to send months as 1 to 12: a date in March
    // gives 2 + 1 = 3.
    int month = date.get(Calendar.MONTH) + 1;
    Call<RoutePlanMonthlyDetailsResponse> storageCall = serviceClient.getMonthlyPlan(userId, year, month);
    showProgress();
    addCall(storageCall);
    storageCall.enqueue(new ApiCallback<RoutePlanMonthlyDetailsResponse>(context) {
      @Override
      public void onSuccess(Response<RoutePlanMonthlyDetailsResponse> response) {
        hideProgress();
        RoutePlanMonthlyDetailsResponse body = response.body();
        handleMonthlyResponse(body);
      }

      @Override
      public void onFailure(Throwable t) {
        // Transport failures send an ErrorResponse without showing a dialog.
        hideProgress();
        if (listener != null) {
          listener.onResponse(new ApiResponse(new ErrorResponse(), requestTag));
        }
      }
    });
  }

  private void handleMonthlyResponse(RoutePlanMonthlyDetailsResponse response) {
    try {
      checkResponse(response);
      // No missing-data check is made here; whatever getData returns, null included, is forwarded.
      RoutePlanListDto details = response.getData();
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
