/*
 * load calls ProductService.getProductGroups on the default service, shows progress and registers
 * the call with addCall. On an HTTP success, handleResponse runs checkResponse, then unwraps the
 * data block's content list and sends it to the listener. A transport failure hides progress and
 * sends an ErrorResponse with no dialog. Each result is tagged REQUEST_CODE, and nothing is
 * delivered when the listener is null.
 */
package productgroup;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ProductGroupDTO;
import com.dalveno.generic.response.ProductGroupListResponse;
import com.dalveno.generic.response.ProductGroupListResponseData;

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
 * Fetches the product groups. The listener gets the list of ProductGroupDTO, or an
 * ErrorResponse, under REQUEST_CODE.
 */
public class ProductGroupLoader extends BaseLoader {
    /**
     * Hash of the class name, stable across runs. It is public, static and not final.
     */
    public static Integer REQUEST_CODE = ProductGroupLoader.class.getName().hashCode();

    public ProductGroupLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * An empty list is delivered; a missing data block or list shows an error dialog and sends an
     * ErrorResponse.
     */
    private void handleResponse(ProductGroupListResponse response) {
        try {
            // Runs before getData, so a reply the base class rejects never reaches the unwrapping
            // below.
            checkResponse(response);
            ProductGroupListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            // Only the content list reaches the listener. The data block itself is not passed on.
            List<ProductGroupDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, REQUEST_CODE));
            }
        } catch (Exception e) {
            // The exception message goes straight into the dialog, so checkResponse's wording is
            // what the user sees.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }

    @Override
    public void load() {
        Retrofit client = ApiServiceFactory.createDefaultService(context);
        Call<ProductGroupListResponse> call = client.create(ProductService.class).getProductGroups();
        // Shown before enqueue, so each callback's hideProgress has a matching show.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ProductGroupListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                }
            }

            @Override
            public void onSuccess(Response<ProductGroupListResponse> response) {
                hideProgress();
                // A null body fails inside handleResponse's try and is reported as an
                // ErrorResponse.
                handleResponse(response.body());
            }
        });
    }
}
