package dailyshift;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.microservice.DailyShiftModelDto;
import com.dalveno.generic.response.DailyShiftListResponse;
import com.dalveno.generic.response.DailyShiftListResponseData;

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
 * Loads the active daily shifts and hands the listener the list of DailyShiftModelDto, or an
 * ErrorResponse, under REQUEST_CODE.
 */
public class DailyShiftLoader extends BaseLoader {
    public static Integer REQUEST_CODE = DailyShiftLoader.class.getName().hashCode();
    private boolean cacheable = true;
    private boolean deferred = false;

    public DailyShiftLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    /**
     * With false, the request asks for a fresh list rather than one a cache on the way holds.
     */
    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    /**
     * A deferred loader does not load when executed.
     */
    @Override
    public void execute() {
        if (!deferred) super.execute();
    }

    @Override
    public void load() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        DailyShiftService service = ApiServiceFactory.createFmcgwsService(context).create(DailyShiftService.class);
        Call<DailyShiftListResponse> call = service.getList(cacheable ? null : "no-cache", criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<DailyShiftListResponse>(context) {
            @Override
            public void onSuccess(Response<DailyShiftListResponse> response) {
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
     * An empty list is delivered as is; a missing data block or list shows an error dialog and
     * sends an ErrorResponse.
     */
    private void handleResponse(DailyShiftListResponse response) {
        try {
            checkResponse(response);
            DailyShiftListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            List<DailyShiftModelDto> list = data.getContent();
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
