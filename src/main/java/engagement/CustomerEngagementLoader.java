package engagement;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.MyCustomerEngagementListDto;
import com.dalveno.generic.response.CustomerEngagementListResponse;
import com.dalveno.generic.response.CustomerEngagementListResponseData;

import api.MainApi;

import java.util.ArrayList;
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
 * Loads the signed-in user's customer engagements of today and hands the listener the ids of the
 * engaged customers (a List of Long, each once, in the order first met), or an ErrorResponse,
 * under REQUEST_CODE.
 */
public class CustomerEngagementLoader extends BaseLoader {
    public static Integer REQUEST_CODE = CustomerEngagementLoader.class.getName().hashCode();

    public CustomerEngagementLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * An empty list is delivered as is. A null reply, data block or list, or a status other
     * than 200, shows an error dialog and sends an ErrorResponse.
     */
    private void handleListResponse(CustomerEngagementListResponse response) {
        try {
            checkResponse(response);
            CustomerEngagementListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            List<MyCustomerEngagementListDto> engagements = data.getContent();
            if (engagements == null) {
                throw new MissingDataException(errorContext, "List");
            }
            // Engagements without a customer are skipped.
            List<Long> customerIds = new ArrayList<>();
            for (MyCustomerEngagementListDto engagement : engagements) {
                if (engagement != null && engagement.getCustomerId() != null
                        && !customerIds.contains(engagement.getCustomerId())) {
                    customerIds.add(engagement.getCustomerId());
                }
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(customerIds, REQUEST_CODE));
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
        String today = DateUtils.formatDate(Calendar.getInstance());
        MainApi api = ApiServiceFactory.createDefaultService(context).create(MainApi.class);
        Call<CustomerEngagementListResponse> call = api.getCustomerEngagementList(today, today);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<CustomerEngagementListResponse>(context) {
            @Override
            public void onSuccess(Response<CustomerEngagementListResponse> response) {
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
