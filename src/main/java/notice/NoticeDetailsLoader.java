/*
 * loadNotice fetches one notice from the fmcgws service, shows progress while the request runs and
 * registers the call with addCall. An HTTP success goes through handleNoticeResponse, which runs
 * checkResponse and then requires the data. Any exception there shows an error dialog and sends an
 * ErrorResponse. A transport failure sends an ErrorResponse with no dialog. Each result that
 * reaches a listener is tagged REQUEST_CODE.
 */
package notice;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.MyNoticeDTO;
import com.dalveno.generic.response.MyNoticeResponse;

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
 * One notice by id: hands the listener its MyNoticeDTO, or an ErrorResponse, under REQUEST_CODE.
 */
public class NoticeDetailsLoader extends BaseLoader {
    /**
     * Taken from the hash of the class name, so it is the same on each run. It is public, static
     * and not final.
     */
    public static Integer REQUEST_CODE = NoticeDetailsLoader.class.getName().hashCode();

    public NoticeDetailsLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    private void handleNoticeResponse(MyNoticeResponse response) {
        try {
            // Any failure here, or a null response reaching getData, lands in the catch below.
            checkResponse(response);
            MyNoticeDTO notice = response.getData();
            if (notice == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            // With no listener the result is dropped, though the error dialog in the catch still
            // shows.
            if (listener != null) {
                listener.onResponse(new ApiResponse(notice, REQUEST_CODE));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }

    public void loadNotice(Long id) {
        Call<MyNoticeResponse> call = ApiServiceFactory.createFmcgwsService(context).create(NoticeApi.class).getNotice(id);
        // Shown before enqueue, so the hideProgress in each callback has a matching show.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<MyNoticeResponse>(context) {
            @Override
            public void onSuccess(Response<MyNoticeResponse> response) {
                hideProgress();
                // body() may be null. handleNoticeResponse then fails inside its try and reports
                // an ErrorResponse.
                handleNoticeResponse(response.body());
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
