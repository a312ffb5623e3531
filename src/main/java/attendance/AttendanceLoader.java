package attendance;

import android.content.Context;

import app.helpers.ApiServiceFactory;
import app.helpers.RoleChecker;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.microservice.MyAttendanceDto;
import com.dalveno.generic.response.MyAttendanceListResponse;
import com.dalveno.generic.response.MyAttendanceListResponseData;

import api.UserAttendanceApi;

import java.util.ArrayList;
import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;
import utils.CollectionUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

/**
 * Loads the signed-in user's latest attendance entries, oldest first, and hands the listener the
 * list of MyAttendanceDto, or an ErrorResponse, under REQUEST_CODE.
 */
public class AttendanceLoader extends BaseLoader {
    public static Integer REQUEST_CODE = AttendanceLoader.class.getName().hashCode();
    /**
     * How many of the latest entries are asked for.
     */
    private static final int LATEST_COUNT = 10;
    /**
     * The list of the last successful load in this process and the user it belongs to.
     */
    private static List<MyAttendanceDto> cachedList;
    private static Long cachedUserId;
    private boolean cacheable = true;

    public AttendanceLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Chooses whether the list kept from the last load of the same user may answer, then starts
     * the load. With false the server is always asked.
     */
    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    /**
     * An empty list is delivered; only a missing data block or list fails.
     */
    private void handleListResponse(MyAttendanceListResponse response) {
        try {
            checkResponse(response);
            MyAttendanceListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            List<MyAttendanceDto> list = data.getList();
            if (list == null) {
                throw new MissingDataException(errorContext, "List");
            }
            cachedList = new ArrayList<>(list);
            cachedUserId = RoleChecker.getCurrentUserId(context);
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

    @Override
    public void load() {
        if (cacheable && cachedList != null && CollectionUtils.isEqual(cachedUserId, RoleChecker.getCurrentUserId(context))) {
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ArrayList<>(cachedList), REQUEST_CODE));
            }
            return;
        }
        UserAttendanceApi api = ApiServiceFactory.createFmcgwsService(context).create(UserAttendanceApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setRecordsPerPage(LATEST_COUNT);
        Call<MyAttendanceListResponse> call = api.getLatest(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<MyAttendanceListResponse>(context) {
            @Override
            public void onSuccess(Response<MyAttendanceListResponse> response) {
                hideProgress();
                handleListResponse(response.body());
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
