/*
 * Posts a FenroBexListRequestDto to the selling-price order endpoint and reports back to the
 * listener. load shows progress, registers and enqueues the call, and both callbacks hide progress
 * first. A network failure sends an ErrorResponse, while a reply goes through handleResponse,
 * which validates it and passes on the data object. setRequest must come before load for the
 * request to be used.
 */
package sellingprice;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.akijFlour.FenroBexListRequestDto;
import com.dalveno.generic.response.akijFlour.FenroBexListResponse;
import com.dalveno.generic.response.akijFlour.FenroBexListResponseData;

import service.SecondaryOrderApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

/**
 * Fetches the selling-price secondary orders of the request's date range. The listener gets the
 * whole data object (its list of orders), or an ErrorResponse, under REQUEST_CODE.
 */
public class SellingPriceLoader extends BaseLoader {
    /**
     * Derived from the class name's string hash, so it is the same on every run and lets listeners
     * tell this loader's replies apart.
     */
    public static Integer REQUEST_CODE = SellingPriceLoader.class.getName().hashCode();
    private FenroBexListRequestDto request;

    public SellingPriceLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Without a request every order is asked for.
     */
    public void setRequest(FenroBexListRequestDto request) {
        this.request = request;
    }

    /**
     * An empty list is delivered; a missing data block or list shows an error dialog and sends an
     * ErrorResponse.
     */
    private void handleResponse(FenroBexListResponse response) {
        try {
            // Failures from checkResponse and from the missing-block checks all land in the catch
            // below, which shows the exception's message in a dialog.
            checkResponse(response);
            FenroBexListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            if (data.getList() == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(data, REQUEST_CODE));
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
        Retrofit client = ApiServiceFactory.createFmcgwsService(context);
        SecondaryOrderApi api = client.create(SecondaryOrderApi.class);
        // A null request sends an empty DTO instead, so the call always has a body.
        Call<FenroBexListResponse> call = api.getSellingPriceOrders(request != null ? request : new FenroBexListRequestDto());
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<FenroBexListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // Progress is hidden before the listener runs, in both paths.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                }
            }

            @Override
            public void onSuccess(Response<FenroBexListResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }
        });
    }
}
