/*
 * Posts a site's updated location and photo and reports the id the server returns.
 * execute(ProjectDTO) keeps the site in a field so load can read it when it builds the request.
 * Every outcome goes through deliver.
 */
package tasks;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.response.BaseMicroServiceAddResponse;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import retrofit2.Call;
import retrofit2.Response;

import util.UiUtils;

/**
 * Sends a site's point and photo; hands the listener the updated site's id, or an ErrorResponse,
 * under TASK_KEY.
 */
public class ProjectUpdateTask extends BaseLoader {
    public static final Integer TASK_KEY = ProjectUpdateTask.class.getName().hashCode();
    private ProjectDTO site;

    public ProjectUpdateTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    public void execute(ProjectDTO site) {
        // load reads the site from this field, not from an argument, so it is set before execute()
        // is called.
        this.site = site;
        execute();
    }

    @Override
    public void load() {
        ProjectUpdateService service = ApiServiceFactory.createDefaultService(context).create(ProjectUpdateService.class);
        Call<BaseMicroServiceAddResponse> call = service.updateLocation(site);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseMicroServiceAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseMicroServiceAddResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    // A reply with no data delivers null rather than an ErrorResponse, so a
                    // listener must accept a null id as a possible success value.
                    deliver(response.body().getData() != null ? response.body().getData().getId() : null);
                } catch (Exception e) {
                    UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
                    deliver(new ErrorResponse());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                deliver(new ErrorResponse());
            }
        });
    }

    /**
     * Keeps the listener null check and the TASK_KEY tagging in one place for the success, error
     * and failure paths.
     */
    private void deliver(Object data) {
        if (listener != null) listener.onResponse(new ApiResponse(data, TASK_KEY));
    }
}
