/*
 * Builds active-only search criteria, posts them through ProjectConsultantService, and shows
 * progress while the call runs. The call is registered with BaseLoader through addCall before it
 * is enqueued. A successful reply's body goes through handleResponse, while a failure sends an
 * ErrorResponse without a dialog. With a null listener, results are dropped, though the dialog
 * still shows.
 */
package consultant;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.microservice.ProjectConsultantDto;
import com.dalveno.generic.response.ProjectConsultantListResponse;
import com.dalveno.generic.response.ProjectConsultantListResponseData;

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
 * Loads the active site consultants and hands the listener the list of ProjectConsultantDto, or an
 * ErrorResponse, under REQUEST_CODE.
 */
public class ProjectConsultantLoader extends BaseLoader {
    /**
     * Derived from the class name's hash so that listeners can tell this loader's replies from
     * others arriving at the same onResponse.
     */
    public static Integer REQUEST_CODE = ProjectConsultantLoader.class.getName().hashCode();

    public ProjectConsultantLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    @Override
    public void load() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        ProjectConsultantService service = ApiServiceFactory.createFmcgwsService(context).create(ProjectConsultantService.class);
        Call<ProjectConsultantListResponse> call = service.getList(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ProjectConsultantListResponse>(context) {
            @Override
            public void onSuccess(Response<ProjectConsultantListResponse> response) {
                // Progress is hidden before anything is delivered, in both callbacks.
                hideProgress();
                // A null body still ends on the error path: either checkResponse rejects it or
                // getData throws, and the catch below handles it.
                handleResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // The listener gets an ErrorResponse, but no dialog is shown, unlike the
                // handleResponse error path.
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
    private void handleResponse(ProjectConsultantListResponse response) {
        try {
            checkResponse(response);
            ProjectConsultantListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            List<ProjectConsultantDto> list = data.getContent();
            if (list == null) throw new MissingDataException(errorContext, "List");
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, REQUEST_CODE));
            }
        } catch (Exception e) {
            // The dialog shows the exception's message. For a MissingDataException, the message
            // names the missing part, "Data" or "List".
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }
}
