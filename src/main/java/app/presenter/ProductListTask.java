/*
 * Loads one page of products and passes the response data to a listener. loadData builds the call
 * from the inherited pageNumber and recordsPerPage fields, registers it with the loader and queues
 * it. The callback hands the body to handleResponse, which forwards the data or an ErrorResponse,
 * both tagged with requestCode.
 */
package app.presenter;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.ProductListResponse;
import com.dalveno.generic.response.ProductListResponseData;

import service.ProductService;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

public class ProductListTask extends BaseLoader {

    public static Integer requestCode = ProductListTask.class.getName().hashCode();

    public ProductListTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * The content list must be present, but the whole data object is forwarded rather than just
     * the list, so the listener receives everything the data carries. A missing data object or
     * list becomes an error dialog plus an ErrorResponse.
     */
    private void handleResponse(ProductListResponse response) {
        try {
            checkResponse(response);
            ProductListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            if (data.getContent() == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (this.listener != null) {
                this.listener.onResponse(new ApiResponse(data, requestCode));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    /**
     * Uses the default service factory, not createFmcgwsService. The page fields are read at call
     * time, so they must be set before loadData runs.
     */
    @Override
    public void loadData() {
        Call<ProductListResponse> call = ApiServiceFactory.createDefaultService(context).create(ProductService.class).getProducts(pageNumber, recordsPerPage);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ProductListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<ProductListResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }
        });
    }
}
