/*
 * load fetches the user's notices from the fmcgws service through NoticeApi.getMyNotices, shows
 * progress and registers the call through addCall. On an HTTP success, handleListResponse runs
 * checkResponse and requires a non-null list. Any exception there shows an error dialog and sends
 * an ErrorResponse. A transport failure sends an ErrorResponse silently.
 */
package notice;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.MyNoticeListDTO;
import com.dalveno.generic.response.MyNoticeListResponse;

import java.util.List;

import api.NoticeApi;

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
 * The user's current notices: hands the listener the List of MyNoticeListDTO, or an
 * ErrorResponse, under REQUEST_CODE.
 */
public class NoticeListLoader extends BaseLoader {
    /**
     * Hash of the class name, stable across runs. It is public, static and not final.
     */
    public static Integer REQUEST_CODE = NoticeListLoader.class.getName().hashCode();

    public NoticeListLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    private void handleListResponse(MyNoticeListResponse response) {
        try {
            checkResponse(response);
            List<MyNoticeListDTO> notices = response.getData();
            // Only null is rejected. An empty list goes to the listener as a normal result.
            if (notices == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(notices, REQUEST_CODE));
            }
        } catch (Exception e) {
            // The exception's own message is shown, so a checkResponse failure surfaces its text
            // to the user.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }

    @Override
    public void load() {
        Call<MyNoticeListResponse> call = ApiServiceFactory.createFmcgwsService(context).create(NoticeApi.class).getMyNotices();
        // Shown before enqueue, so either callback's hideProgress has a show to match.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<MyNoticeListResponse>(context) {
            @Override
            public void onSuccess(Response<MyNoticeListResponse> response) {
                hideProgress();
                // A null body makes either checkResponse or getData throw inside
                // handleListResponse's try, which turns it into an ErrorResponse.
                handleListResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                }
            }
        });
    }
}
