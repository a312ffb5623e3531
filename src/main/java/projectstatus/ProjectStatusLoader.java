/*
 * Fetches the active site statuses from the fmcgws service and reports the result to a
 * ResponseListener. load() builds an active-only criteria, creates the service and enqueues the
 * call. Progress is shown before the call and hidden first in each callback. On success
 * handleResponse runs checkResponse, then requires a data block and a list, and delivers the list
 * or an ErrorResponse. On transport failure the listener gets an ErrorResponse. All replies carry
 * REQUEST_CODE.
 */
package projectstatus;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.microservice.ProjectStatusDto;
import com.dalveno.generic.response.ProjectStatusListResponse;
import com.dalveno.generic.response.ProjectStatusListResponseData;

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
 * Loads the active site statuses and hands the listener the list of ProjectStatusDto, or an
 * ErrorResponse, under REQUEST_CODE.
 */
public class ProjectStatusLoader extends BaseLoader {
    /**
     * The hash of the fully qualified class name, so a listener shared with other loaders can tell
     * these replies apart.
     */
    public static Integer REQUEST_CODE = ProjectStatusLoader.class.getName().hashCode();

    public ProjectStatusLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    @Override
    public void load() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Only the active flag is set, so every active status comes back.
        criteria.setActive(true);
        // Uses the fmcgws service, as the tour-type loader does, rather than the default one.
        ProjectStatusService service = ApiServiceFactory.createFmcgwsService(context).create(ProjectStatusService.class);
        Call<ProjectStatusListResponse> call = service.getList(criteria);
        // Shown before enqueue; each callback hides it before doing anything else.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ProjectStatusListResponse>(context) {
            @Override
            public void onSuccess(Response<ProjectStatusListResponse> response) {
                hideProgress();
                // handleResponse does all the checking, including for a null data block or list.
                handleResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // No dialog here; the failure reaches the listener only as an ErrorResponse.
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
    private void handleResponse(ProjectStatusListResponse response) {
        try {
            // Whatever checkResponse throws is caught below, in the same way as the missing-data
            // cases.
            checkResponse(response);
            ProjectStatusListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            List<ProjectStatusDto> list = data.getContent();
            if (list == null) throw new MissingDataException(errorContext, "List");
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, REQUEST_CODE));
            }
        } catch (Exception e) {
            // For example, a null list throws MissingDataException tagged "List"; its message goes
            // into the dialog, and the listener then gets an ErrorResponse.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }
}
