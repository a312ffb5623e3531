/*
 * Fetches the active tour types from the fmcgws service and reports the outcome to a
 * ResponseListener. load() builds the criteria, enqueues the call and shows progress. Both
 * callbacks hide progress before doing anything else. A success passes the body to handleResponse,
 * which checks it and delivers either the list or an ErrorResponse; a transport failure delivers
 * an ErrorResponse at once. Every delivery carries REQUEST_CODE and is skipped when no listener is
 * set.
 */
package productline;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.microservice.TourTypeDto;
import com.dalveno.generic.response.TourTypeListResponse;
import com.dalveno.generic.response.TourTypeListResponseData;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

/**
 * Loads the active tour types and hands the listener the list of TourTypeDto, or an ErrorResponse,
 * under REQUEST_CODE.
 */
public class DataLoadTask extends BaseLoader {
    /**
     * Taken from the hash of the fully qualified class name, so it is the same on every run and
     * lets a listener shared by several loaders tell this loader's replies apart.
     */
    public static Integer REQUEST_CODE = DataLoadTask.class.getName().hashCode();

    public DataLoadTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    @Override
    public void load() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Only the active flag is set, so the server filters on activity alone.
        criteria.setActive(true);
        // Uses the fmcgws service, whereas the product-line and product-type loaders use the
        // default service.
        TourTypeService service = ApiServiceFactory.createFmcgwsService(context).create(TourTypeService.class);
        Call<TourTypeListResponse> call = service.getList(criteria);
        // Progress is shown before the call is enqueued and hidden first thing in each callback,
        // so it goes away whether the call succeeds or fails.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<TourTypeListResponse>(context) {
            @Override
            public void onSuccess(Response<TourTypeListResponse> response) {
                hideProgress();
                // Any checking of the body, including for missing parts, happens in
                // handleResponse.
                handleResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure shows no dialog here; the listener still hears back, through
                // an ErrorResponse under the same code.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                }
            }
        });
    }

    /**
     * An empty list is delivered as is; a missing data block or list shows an error dialog and
     * sends an ErrorResponse.
     */
    private void handleResponse(TourTypeListResponse response) {
        try {
            // Runs before the data is read; any exception it throws falls through to the catch
            // below like the missing-data cases.
            checkResponse(response);
            TourTypeListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            List<TourTypeDto> list = data.getContent();
            if (list == null) throw new MissingDataException(errorContext, "List");
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, REQUEST_CODE));
            }
        } catch (Exception e) {
            // For example, a reply whose data block is null throws MissingDataException tagged
            // "Data"; its message goes into the dialog, and the listener then gets an
            // ErrorResponse instead of a list.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }
}
