/*
 * Shared save flow for sites. Subclasses choose the endpoint through call() and the reply tag
 * through code(), and this class does everything else. execute(site) stores the site, and load()
 * builds the call from a default-service SiteService, shows progress and enqueues the call. A
 * success must carry a data block with an id, and that id (a Long) is delivered. Anything else
 * shows a dialog and delivers an ErrorResponse. A transport failure delivers an ErrorResponse
 * without a dialog.
 */
package projectapi;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.response.BaseMicroServiceAddResponse;

import exception.MissingDataException;
import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;
import retrofit2.Call;
import retrofit2.Response;
import util.UiUtils;

/**
 * Sends a site and hands the listener its stored id (Long), or an ErrorResponse, under the
 * request's code.
 */
abstract class SiteSaveRequest extends BaseLoader {
    /**
     * Set by execute(site) and read in load(), so it has to be set before the loader runs.
     */
    private ProjectDTO site;

    SiteSaveRequest(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Subclasses return the create or update call for the site; load() supplies the service.
     */
    abstract Call<BaseMicroServiceAddResponse> call(SiteService service, ProjectDTO site);

    /**
     * Read on every delivery, so each subclass's replies carry its own code.
     */
    abstract Integer code();

    public void execute(ProjectDTO site) {
        this.site = site;
        execute();
    }

    @Override
    public void load() {
        Call<BaseMicroServiceAddResponse> call = call(ApiServiceFactory.createDefaultService(context).create(SiteService.class), site);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseMicroServiceAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseMicroServiceAddResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    // A missing data block and a missing id both raise the same "Id" error, so the
                    // listener receives either a non-null Long or an ErrorResponse.
                    if (response.body().getData() == null || response.body().getData().getId() == null) {
                        throw new MissingDataException(errorContext, "Id");
                    }
                    deliver(response.body().getData().getId());
                } catch (Exception e) {
                    UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
                    // The exception's message is shown, and the listener still gets an
                    // ErrorResponse, so it always hears back if it is set.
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
     * Tags the reply with the subclass's code() and sends nothing when the listener is null.
     */
    private void deliver(Object data) {
        if (listener != null) listener.onResponse(new ApiResponse(data, code()));
    }
}
