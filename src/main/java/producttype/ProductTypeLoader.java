/*
 * Fetches every product type from the default service, with no criteria, and reports the result to
 * a ResponseListener. load() builds and enqueues the call and keeps progress shown until one of
 * the callbacks hides it. On success handleResponse checks the body, then its data block, then its
 * list, and delivers the list or an ErrorResponse. A transport failure goes straight to an
 * ErrorResponse. Each reply carries REQUEST_CODE.
 */
package producttype;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ProductTypeDTO;
import com.dalveno.generic.response.ProductTypeListResponse;
import com.dalveno.generic.response.ProductTypeListResponseData;

import service.ProductService;

import java.util.List;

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
 * Fetches the product types. The listener gets the list of ProductTypeDTO, or an
 * ErrorResponse, under REQUEST_CODE.
 */
public class ProductTypeLoader extends BaseLoader {
    /**
     * The hash of the fully qualified class name, used so a shared listener can route these
     * replies.
     */
    public static Integer REQUEST_CODE = ProductTypeLoader.class.getName().hashCode();

    public ProductTypeLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * An empty list is delivered; a missing data block or list shows an error dialog and sends an
     * ErrorResponse.
     */
    private void handleResponse(ProductTypeListResponse response) {
        try {
            // Comes before the data is read, so a reply it rejects never reaches the null checks;
            // whatever it throws is caught below.
            checkResponse(response);
            ProductTypeListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            List<ProductTypeDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, REQUEST_CODE));
            }
        } catch (Exception e) {
            // The exception's message is shown, e.g. the one MissingDataException builds for a
            // null data block, and the listener then gets an ErrorResponse in place of the list.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }

    @Override
    public void load() {
        Retrofit client = ApiServiceFactory.createDefaultService(context);
        // getProductTypes takes no criteria, unlike the product-line call on the same service.
        Call<ProductTypeListResponse> call = client.create(ProductService.class).getProductTypes();
        // Progress is hidden first in both callbacks, so success and failure each close it.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ProductTypeListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // No dialog on this path; only the listener hears about the failure.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                }
            }

            @Override
            public void onSuccess(Response<ProductTypeListResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }
        });
    }
}
