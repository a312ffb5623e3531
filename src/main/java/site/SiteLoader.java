package site;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.SiteListResponse;
import com.dalveno.generic.response.SiteListResponseData;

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
 * Loads the user's sites one page per execute() and hands the listener each page's
 * SiteListResponseData (content and page), or an ErrorResponse, under REQUEST_CODE. One loader
 * walks through the pages: each page delivered moves it on to the next.
 */
public class SiteLoader extends BaseLoader {
    public static Integer REQUEST_CODE = SiteLoader.class.getName().hashCode();
    /**
     * The most sites to page through; -1 for all.
     */
    private int maxRecords = -1;

    public SiteLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    public void setMaxRecords(int maxRecords) {
        this.maxRecords = maxRecords;
    }

    @Override
    public void load() {
        SiteService service = ApiServiceFactory.createDefaultService(context).create(SiteService.class);
        Call<SiteListResponse> call = service.getMySites(pageNumber, recordsPerPage, maxRecords);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<SiteListResponse>(context) {
            @Override
            public void onSuccess(Response<SiteListResponse> response) {
                hideProgress();
                handleResponse(response.body());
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

    /**
     * An empty page is delivered as is; a missing data block or content shows an error dialog and
     * sends an ErrorResponse.
     */
    private void handleResponse(SiteListResponse response) {
        try {
            checkResponse(response);
            SiteListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            if (data.getContent() == null) throw new MissingDataException(errorContext, "List");
            if (listener != null) {
                listener.onResponse(new ApiResponse(data, REQUEST_CODE));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }
}
