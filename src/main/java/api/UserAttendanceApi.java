package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MyAttendanceListResponse;
import com.dalveno.generic.response.SubordinateAttendanceListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Attendance lists, through the fmcgws service: the signed-in user's latest entries (at most
 * recordsPerPage) and the subordinates' latest ones.
 */
public interface UserAttendanceApi {
    @POST("user-attendance/self/latest")
    Call<MyAttendanceListResponse> getLatest(@Body SearchCriteriaDTO criteria);

    @POST("user-attendance/subordinates")
    Call<SubordinateAttendanceListResponse> getSubordinateAttendances(@Body SearchCriteriaDTO criteria);
}
