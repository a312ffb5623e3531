package zaltaro;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.dalveno.generic.response.ZaltaRoListResponse;
import com.dalveno.generic.response.ZaltaRoListResponseData;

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
 * Loads a user's route plan for a date and hands the listener the planned markets with their
 * customers (ZaltaRoDetailDTO items), or an ErrorResponse, under REQUEST_TAG.
 */
public class ZaltaRoListLoader extends BaseLoader {
    public static Integer REQUEST_TAG = ZaltaRoListLoader.class.getName().hashCode();
    private Long userId;
    private Calendar date;

    public ZaltaRoListLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * The user whose plan is loaded; null asks for the signed-in user's.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    /**
     * An empty list is delivered as is. A null reply, data block or list, or a status other
     * than 200, shows an error dialog and sends an ErrorResponse.
     */
    private void handleListResponse(ZaltaRoListResponse response) {
        try {
            checkResponse(response);
            ZaltaRoListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            List<ZaltaRoDetailDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, REQUEST_TAG));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_TAG));
            }
        }
    }

    @Override
    public void load() {
        // A null date asks for today.
        Calendar planDate = date != null ? date : Calendar.getInstance();
        MainApi api = ApiServiceFactory.createDefaultService(context).create(MainApi.class);
        Call<ZaltaRoListResponse> call = api.getZaltaRoList(userId, DateUtils.formatDate(planDate));
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ZaltaRoListResponse>(context) {
            @Override
            public void onSuccess(Response<ZaltaRoListResponse> response) {
                hideProgress();
                handleListResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport or HTTP failure sends an ErrorResponse without a dialog.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_TAG));
                }
            }
        });
    }
}
