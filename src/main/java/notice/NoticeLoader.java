/*
 * load asks the fmcgws service for the unread notice count, shows progress and registers the call
 * through addCall. handleCountResponse checks the reply and requires both the data block and its
 * count. It then reduces the count to a Boolean, so the listener learns only whether any notice is
 * unread, not how many. Failures inside the handler show an error dialog and send an
 * ErrorResponse.
 */
package notice;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.UnreadNoticeCountResponse;
import com.dalveno.generic.response.UnreadNoticeCountResponseData;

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
 * Asks how many current notices the user has not read and hands the listener a Boolean, true
 * when there is at least one, or an ErrorResponse, under REQUEST_CODE.
 */
public class NoticeLoader extends BaseLoader {
    /**
     * Hash of the class name, the same on each run. It is public, static and not final.
     */
    public static Integer REQUEST_CODE = NoticeLoader.class.getName().hashCode();

    public NoticeLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    private void handleCountResponse(UnreadNoticeCountResponse response) {
        try {
            // Runs first, so a reply the base class rejects never reaches getData.
            checkResponse(response);
            UnreadNoticeCountResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            Integer count = data.getCount();
            // A data block without a count is treated as an error rather than as zero.
            if (count == null) {
                throw new MissingDataException(errorContext, "Count");
            }
            if (listener != null) {
                // For example, a count of 3 sends true and a count of 0 sends false. A negative
                // count also gives false.
                listener.onResponse(new ApiResponse(count > 0, REQUEST_CODE));
            }
        } catch (Exception e) {
            // The dialog shows only for a reply that arrived but was rejected or incomplete.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }

    @Override
    public void load() {
        NoticeApi api = ApiServiceFactory.createFmcgwsService(context).create(NoticeApi.class);
        Call<UnreadNoticeCountResponse> call = api.getUnreadCount();
        showProgress();
        // Registered with the base loader before enqueue.
        addCall(call);
        call.enqueue(new ApiCallback<UnreadNoticeCountResponse>(context) {
            @Override
            public void onSuccess(Response<UnreadNoticeCountResponse> response) {
                hideProgress();
                handleCountResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure sends an ErrorResponse without a dialog.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                }
            }
        });
    }
}
