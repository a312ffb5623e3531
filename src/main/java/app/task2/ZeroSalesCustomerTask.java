/*
 * Requests zero-sales customer information for a date range through MainApi.getZeroSalesCustomers
 * and passes the resulting list of ZeroSalesInfoByMarketDto entries to the listener.
 * fetchZeroSales accepts a filter or, when given null, builds one covering the current day. It
 * then shows progress, registers the call and enqueues it. handleZeroSalesResponse requires only
 * the data block and forwards its list. Bad replies show an error dialog, and they and transport
 * failures send an ErrorResponse tagged with taskId.
 */
package app.task2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.CustomerListFilterDto;
import com.dalveno.generic.dto.microservice.ZeroSalesInfoByMarketDto;
import com.dalveno.generic.response.GenericMicroserviceResponse;
import com.dalveno.generic.response.ZeroSalesCustomerInfoResponseData;

import api.MainApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.DateUtils;
import util.UiUtils;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

public class ZeroSalesCustomerTask extends BaseLoader {
    public static Integer taskId = ZeroSalesCustomerTask.class.getName().hashCode();

    public ZeroSalesCustomerTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    private void handleZeroSalesResponse(GenericMicroserviceResponse<ZeroSalesCustomerInfoResponseData> baseResponse) {
        try {
            // additional validation
            checkResponse(baseResponse);
            ZeroSalesCustomerInfoResponseData data = baseResponse.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            // The list is not null-checked, so a data block without a list reaches the listener as
            // a successful response carrying null, and a listener receiving it must allow for
            // that.
            List<ZeroSalesInfoByMarketDto> zeroSaleList = data.getList();
            if (listener != null) listener.onResponse(new ApiResponse(zeroSaleList, taskId));
        } catch (Exception ex) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
        }
    }

    public void fetchZeroSales(CustomerListFilterDto requestDto) {
        if (requestDto == null) {
            // Both fromDate and toDate are formatted from this same Calendar, taken in the
            // device's default time zone, so the fallback range is a single day: today as
            // DateUtils.formatDate renders it.
            Calendar cal = Calendar.getInstance();
            requestDto = new CustomerListFilterDto.Builder()
                    .fromDate(DateUtils.formatDate(cal))
                    .toDate(DateUtils.formatDate(cal))
                    .build();
        }
        Retrofit defaultService = ApiServiceFactory.createDefaultService(context);
        MainApi mainApi = defaultService.create(MainApi.class);
        // requestDto is never null here, because of the fallback above, so the API always receives
        // a filter.
        Call<GenericMicroserviceResponse<ZeroSalesCustomerInfoResponseData>> apiCall = mainApi.getZeroSalesCustomers(requestDto);
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<GenericMicroserviceResponse<ZeroSalesCustomerInfoResponseData>>(context) {
            @Override
            public void onSuccess(Response<GenericMicroserviceResponse<ZeroSalesCustomerInfoResponseData>> response) {
                hideProgress();
                handleZeroSalesResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // A transport failure shows no dialog, only the ErrorResponse.
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
