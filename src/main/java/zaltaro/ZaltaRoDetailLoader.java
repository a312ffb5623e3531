package zaltaro;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.MyCurrentSecRoutPlanWithCountDto;
import com.dalveno.generic.response.ZaltaRoDetailListResponse;
import com.dalveno.generic.response.ZaltaRoDetailListResponseData;

import api.MainApi;

import java.util.Calendar;
import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import utils.DateUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

/**
 * Loads the signed-in user's route plan for today and hands the listener the planned markets with
 * their customer counts (MyCurrentSecRoutPlanWithCountDto items), or an ErrorResponse, under
 * REQUEST_CODE.
 */
public class ZaltaRoDetailLoader extends BaseLoader {
    public static Integer REQUEST_CODE = ZaltaRoDetailLoader.class.getName().hashCode();

    public ZaltaRoDetailLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * An empty list is delivered as is. A null reply, data block or list, or a status other
     * than 200, shows an error dialog and sends an ErrorResponse.
     */
    private void handleListResponse(ZaltaRoDetailListResponse response) {
        try {
            checkResponse(response);
            ZaltaRoDetailListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            List<MyCurrentSecRoutPlanWithCountDto> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, REQUEST_CODE));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }

    @Override
    public void load() {
        MainApi api = ApiServiceFactory.createDefaultService(context).create(MainApi.class);
        Call<ZaltaRoDetailListResponse> call = api.getCurrentZaltaRo(DateUtils.formatDate(Calendar.getInstance()));
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ZaltaRoDetailListResponse>(context) {
            @Override
            public void onSuccess(Response<ZaltaRoDetailListResponse> response) {
                hideProgress();
                handleListResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport or HTTP failure sends an ErrorResponse without a dialog.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                }
            }
        });
    }
}
