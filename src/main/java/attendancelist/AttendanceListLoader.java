package attendancelist;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.microservice.UserRoleDto;
import com.dalveno.generic.response.SubordinateAttendanceListResponse;
import com.dalveno.generic.response.SubordinateAttendanceListResponseData;

import api.UserAttendanceApi;

import java.util.Calendar;
import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;
import utils.DateUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

/**
 * Loads the subordinates' user roles with each holder's attendance of today and hands the
 * listener the list of UserRoleDto, or an ErrorResponse, under REQUEST_CODE.
 */
public class AttendanceListLoader extends BaseLoader {
    public static Integer REQUEST_CODE = AttendanceListLoader.class.getName().hashCode();

    public AttendanceListLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * An empty list is delivered; only a missing data block or list fails.
     */
    private void handleListResponse(SubordinateAttendanceListResponse response) {
        try {
            checkResponse(response);
            SubordinateAttendanceListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            List<UserRoleDto> list = data.getList();
            if (list == null) {
                throw new MissingDataException(errorContext, "List");
            }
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
        UserAttendanceApi api = ApiServiceFactory.createFmcgwsService(context).create(UserAttendanceApi.class);
        // Entries from the start of today count; a subordinate without one comes back without
        // attendance fields.
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setFromDate(DateUtils.formatDate(Calendar.getInstance()));
        Call<SubordinateAttendanceListResponse> call = api.getSubordinateAttendances(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<SubordinateAttendanceListResponse>(context) {
            @Override
            public void onSuccess(Response<SubordinateAttendanceListResponse> response) {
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
