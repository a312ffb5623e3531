/*
 * Fetches one product's details by id and reports the product to a listener. loadProduct registers
 * the service call with the loader and queues it. The callback hands the body to handleResponse,
 * which unwraps the data down to the ProductDTO. Every outcome reaches the listener tagged with
 * requestCode, either as the product or as an ErrorResponse.
 */
package app.presenter;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.response.ProductDetailsResponse;
import com.dalveno.generic.response.ProductDetailsResponseData;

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

public class ProductDetailsTask extends BaseLoader {

    public static Integer requestCode = ProductDetailsTask.class.getName().hashCode();

    public ProductDetailsTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * A missing data object or a missing product is thrown as MissingDataException. The catch
     * shows its message in an error dialog and sends the listener an ErrorResponse instead of the
     * product.
     */
    private void handleResponse(ProductDetailsResponse response) {
        try {
            checkResponse(response);
            ProductDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }
            ProductDTO product = data.getProduct();
            if (product == null) {
                throw new MissingDataException(errorContext, "Details");
            }
            if (this.listener != null) {
                this.listener.onResponse(new ApiResponse(product, requestCode));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    /**
     * Get product details
     */
    public void loadProduct(Long productId) {
        // productId goes to the service exactly as given. A new service is created from the
        // factory on every call.
        Call<ProductDetailsResponse> call = ApiServiceFactory.createFmcgwsService(context).create(ProductService.class).getProductDetails(productId);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ProductDetailsResponse>(context) {
            // A transport failure skips handleResponse and its dialog, and only sends the listener
            // an ErrorResponse.
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            // Progress is hidden before the body is checked, so it is gone before any error dialog
            // or listener reply.
            @Override
            public void onSuccess(Response<ProductDetailsResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }
        });
    }
}
