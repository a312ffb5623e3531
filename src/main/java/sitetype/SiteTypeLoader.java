/*
 * Fetches the active site types in one call. load() builds criteria with active set, posts them
 * through SiteTypeService on the fmcgws service, and registers the call with BaseLoader while a
 * progress indicator shows. Both callback paths hide the progress first. On success,
 * handleResponse validates the body and delivers the list. On a transport failure, an
 * ErrorResponse is sent without a dialog. When the listener is null, results are dropped.
 */
package sitetype;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.microservice.ProjectTypeDto;
import com.dalveno.generic.response.SiteTypeListResponse;
import com.dalveno.generic.response.SiteTypeListResponseData;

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
 * Loads the active site types and hands the listener the list of ProjectTypeDto, or an
 * ErrorResponse, under REQUEST_CODE.
 */
public class SiteTypeLoader extends BaseLoader {
    /**
     * The code comes from the hash of the class name, so a listener shared by several loaders can
     * tell this one's responses apart. The field is static but not final.
     */
    public static Integer REQUEST_CODE = SiteTypeLoader.class.getName().hashCode();

    public SiteTypeLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    @Override
    public void load() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        SiteTypeService service = ApiServiceFactory.createFmcgwsService(context).create(SiteTypeService.class);
        Call<SiteTypeListResponse> call = service.getList(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<SiteTypeListResponse>(context) {
            @Override
            public void onSuccess(Response<SiteTypeListResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // Unlike a rejected or incomplete body, a network failure shows no dialog here,
                // only the ErrorResponse.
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
    private void handleResponse(SiteTypeListResponse response) {
        try {
            // checkResponse may throw on a rejected body. The catch turns that, and the
            // missing-data exceptions below, into a dialog showing the exception message plus an
            // ErrorResponse.
            checkResponse(response);
            SiteTypeListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            List<ProjectTypeDto> list = data.getContent();
            if (list == null) throw new MissingDataException(errorContext, "List");
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, REQUEST_CODE));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }
}
