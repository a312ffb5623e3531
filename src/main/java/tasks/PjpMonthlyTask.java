/*
 * Requests one user's PJP entries for a calendar month and wraps them in a new PjpZaltaRo for the
 * listener. fetch takes the year and month from the date and queues the call. Both callbacks hide
 * the progress before replying.
 */
package tasks;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.PjpZaltaRo;
import com.dalveno.generic.response.MonthlyZaltaRoDetailsListResponse;

import java.util.Calendar;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;
import retrofit2.Call;
import retrofit2.Response;
import service.TourPlanService;
import util.UiUtils;

/**
 * Loads a user's PJP entries of the month holding the date and hands the listener a PjpZaltaRo,
 * or an ErrorResponse, under REQUEST_CODE.
 */
public class PjpMonthlyTask extends BaseLoader {
    public static final Integer REQUEST_CODE = PjpMonthlyTask.class.getName().hashCode();

    public PjpMonthlyTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    public void fetch(Long userId, Calendar date) {
        TourPlanService service = ApiServiceFactory.createDefaultService(context).create(TourPlanService.class);
        Call<MonthlyZaltaRoDetailsListResponse> call = service.getMonthPlans(userId,
                date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<MonthlyZaltaRoDetailsListResponse>(context) {
            @Override
            public void onSuccess(Response<MonthlyZaltaRoDetailsListResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    PjpZaltaRo plan = new PjpZaltaRo();
                    // A reply without data is not an error here. The listener still gets a
                    // PjpZaltaRo, with its details list left unset.
                    if (response.body().getData() != null) plan.setDetailsList(response.body().getData().getContent());
                    if (listener != null) listener.onResponse(new ApiResponse(plan, REQUEST_CODE));
                } catch (Exception e) {
                    // Any exception from the steps above, including one caused by a missing body,
                    // shows its message in a dialog before the ErrorResponse goes out.
                    UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
                    if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        });
    }
}
