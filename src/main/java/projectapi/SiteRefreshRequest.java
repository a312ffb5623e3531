/*
 * Reads one site by id from the default service and hands the listener its ProjectDTO, or an
 * ErrorResponse, under ACTION_CODE. execute(id) stores the id and then starts the loader. load()
 * requests the details, shows progress, and hides it in both callbacks. A reply rejected by
 * checkResponse, or one without data, shows an error dialog and sends an ErrorResponse. A
 * transport failure sends an ErrorResponse without a dialog.
 */
package projectapi;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;

import exception.MissingDataException;
import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;
import retrofit2.Call;
import retrofit2.Response;
import util.UiUtils;

/** Reads one site back from the server; the listener gets its ProjectDTO, or an ErrorResponse. */
public class SiteRefreshRequest extends BaseLoader {
    public static final Integer ACTION_CODE = SiteRefreshRequest.class.getName().hashCode();
    /**
     * Kept between execute(id) and load(), which reads it to build the path.
     */
    private Long id;

    public SiteRefreshRequest(Context context, ResponseListener listener) {
        super(context, listener);
    }

    public void execute(Long id) {
        // Set before the loader starts, so load() sees this id.
        this.id = id;
        execute();
    }

    @Override
    public void load() {
        Call<SiteService.SiteDetailsResponse> call =
                ApiServiceFactory.createDefaultService(context).create(SiteService.class).details(id);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<SiteService.SiteDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<SiteService.SiteDetailsResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    // A body that passes checkResponse but has no site throws MissingDataException
                    // tagged "Site", whose message goes into the dialog below.
                    if (response.body().getData() == null) throw new MissingDataException(errorContext, "Site");
                    deliver(response.body().getData());
                } catch (Exception e) {
                    UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
                    // Whatever went wrong in the try, the listener still gets a reply, as an
                    // ErrorResponse.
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
     * All three outcomes go through here, so every reply carries ACTION_CODE and none is sent when
     * the listener is null.
     */
    private void deliver(Object data) {
        if (listener != null) listener.onResponse(new ApiResponse(data, ACTION_CODE));
    }
}
