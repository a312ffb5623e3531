package f6;

import android.content.Context;

import app.helpers.BizApiFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.RoutePlanListDto;
import com.dalveno.generic.response.RoutePlanMonthlyDetailsResponse;

import f2.RoutePlanService;

import java.util.Calendar;

import k2.ApiCallback;
import k2.ApiResponse;
import k2.BaseLoader;
import k2.ErrorResponse;
import k2.ResponseListener;

import n9.UiUtils;

import wc.b_2;
import wc.t_2;
import wc.u_2;

/**
 * Fetches a user's route plan for the month that contains the given date.
 */
public class RoutePlanMonthlyTask extends BaseLoader {
  public static Integer requestTag = RoutePlanMonthlyTask.class.getName().hashCode();

  public RoutePlanMonthlyTask(Context context, ResponseListener listener) {
    super(context, listener);
  }

  public void loadMonthlyPlan(Long userId, Calendar date) {
    // With no date, nothing is requested and the listener is not called.
    if (date == null) return;
    u_2 apiClient = BizApiFactory.createDefaultService(context);
    RoutePlanService serviceClient = apiClient.b(RoutePlanService.class);
    int year = date.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based, so month is sent as 1 to 12. A March date gives MONTH 2 and
    // month 3.
    int month = date.get(Calendar.MONTH) + 1;
    b_2<RoutePlanMonthlyDetailsResponse> storageCall = serviceClient.getMonthlyPlan(userId, year, month);
    showProgress();
    trackCall(storageCall);
    storageCall.B(new ApiCallback<RoutePlanMonthlyDetailsResponse>(context) {
      @Override
      public void onSuccess(t_2<RoutePlanMonthlyDetailsResponse> response) {
        hideProgress();
        RoutePlanMonthlyDetailsResponse body = response.a();
        handleMonthlyResponse(body);
      }

      @Override
      public void onFailure(Throwable t) {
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
      // No null check follows, unlike the challan tasks. Whatever getData() returns is passed to
      // the listener.
      RoutePlanListDto details = response.getData();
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
