package request;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;
import com.dalveno.generic.response.MonthlyZaltaRoDetailsListResponse;
import com.dalveno.generic.response.MonthlyZaltaRoDetailsListResponseData;

import java.util.Calendar;
import java.util.List;

import exception.MissingDataException;
import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;
import retrofit2.Call;
import retrofit2.Response;
import service.TourPlanService;
import util.UiUtils;
import utils.DateUtils;

/**
 * Loads a user's PJP (tour plan) entries of a date and hands the listener the list of
 * MonthlyZaltaRoDetails, or an ErrorResponse, under REQUEST_TYPE.
 */
public class ScheduleApiRequest extends BaseLoader {
    public static final Integer REQUEST_TYPE = ScheduleApiRequest.class.getName().hashCode();

    public ScheduleApiRequest(Context context, ResponseListener listener) {
        super(context, listener);
    }

    public void setShowDialog(boolean showDialog) {
        setShowProgress(showDialog);
    }

    /**
     * A null date asks for today; a null user for the signed-in user's plans.
     */
    public void fetch(Long userId, Calendar date) {
        Calendar planDate = date != null ? date : Calendar.getInstance();
        TourPlanService service = ApiServiceFactory.createDefaultService(context).create(TourPlanService.class);
        Call<MonthlyZaltaRoDetailsListResponse> call = service.getDayPlans(userId, DateUtils.formatDate(planDate));
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<MonthlyZaltaRoDetailsListResponse>(context) {
            @Override
            public void onSuccess(Response<MonthlyZaltaRoDetailsListResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_TYPE));
                }
            }
        });
    }

    /**
     * An empty list is delivered as is; a missing reply or data block, or a status other than 200,
     * shows an error dialog and sends an ErrorResponse.
     */
    private void handleResponse(MonthlyZaltaRoDetailsListResponse response) {
        try {
            checkResponse(response);
            MonthlyZaltaRoDetailsListResponseData data = response.getData();
            if (data == null || data.getContent() == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            List<MonthlyZaltaRoDetails> plans = data.getContent();
            if (listener != null) {
                listener.onResponse(new ApiResponse(plans, REQUEST_TYPE));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_TYPE));
            }
        }
    }
}
