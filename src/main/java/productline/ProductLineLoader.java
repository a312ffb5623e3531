/*
 * Fetches product lines from the default service, optionally narrowed by a SearchCriteriaDTO, and
 * reports the outcome to a ResponseListener. The criteria are stored by setCriteria and read only
 * when load() builds the call. load() shows progress, enqueues the call and hides progress in
 * either callback. A success is checked by handleResponse, which delivers the list or an
 * ErrorResponse; a transport failure delivers an ErrorResponse directly. All replies carry
 * REQUEST_CODE.
 */
package productline;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductLineListResponse;
import com.dalveno.generic.response.ProductLineListResponseData;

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
 * Fetches the product lines that match the criteria. The listener gets the list of
 * ProductLineDTO, or an ErrorResponse, under REQUEST_CODE.
 */
public class ProductLineLoader extends BaseLoader {
    /**
     * The hash of the fully qualified class name, so listeners can tell these replies apart from
     * other loaders' replies.
     */
    public static Integer REQUEST_CODE = ProductLineLoader.class.getName().hashCode();
    /**
     * Read in load() rather than copied in; the call uses whatever is set when load() runs.
     */
    private SearchCriteriaDTO criteria;

    public ProductLineLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Without criteria every product line is asked for.
     */
    public void setCriteria(SearchCriteriaDTO criteria) {
        // Has to be called before load() to take effect, because a call that is already built
        // keeps the criteria it was given.
        this.criteria = criteria;
    }

    /**
     * An empty list is delivered; a missing data block or list shows an error dialog and sends an
     * ErrorResponse.
     */
    private void handleResponse(ProductLineListResponse response) {
        try {
            // Any exception thrown here is handled by the same catch as the missing-data checks.
            checkResponse(response);
            ProductLineListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            List<ProductLineDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, REQUEST_CODE));
            }
        } catch (Exception e) {
            // Each failure inside the try ends here: the dialog shows the exception's message,
            // e.g. the one MissingDataException builds from "List", and the listener receives an
            // ErrorResponse.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }

    @Override
    public void load() {
        Retrofit client = ApiServiceFactory.createDefaultService(context);
        ProductService service = client.create(ProductService.class);
        // A null criteria is replaced by a fresh SearchCriteriaDTO, so the request always has a
        // body.
        Call<ProductLineListResponse> call = service.getProductLines(criteria != null ? criteria : new SearchCriteriaDTO());
        // Shown before enqueue and hidden first in both callbacks, so an indicator is never left
        // behind.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ProductLineListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // No dialog on transport failure; the listener is told through an ErrorResponse
                // with the usual code.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                }
            }

            @Override
            public void onSuccess(Response<ProductLineListResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }
        });
    }
}
