package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.response.MyAttendanceListResponse;
import com.dalveno.generic.response.SubordinateAttendanceListResponse;
import com.dalveno.generic.response.TeamAttendanceListResponse;
import com.dalveno.generic.response.UserAttendanceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Attendance lists, through the fmcgws service: the signed-in user's latest entries (at most
 * recordsPerPage), the subordinates' latest ones, an attendance entry's submission and the team's
 * first and last entries of a day.
 */
public interface UserAttendanceApi {
    @POST("user-attendance/self/latest")
    Call<MyAttendanceListResponse> getLatest(@Body SearchCriteriaDTO criteria);

    @POST("user-attendance/subordinates")
    Call<SubordinateAttendanceListResponse> getSubordinateAttendances(@Body SearchCriteriaDTO criteria);

    @POST("user-attendance/submit")
    Call<UserAttendanceResponse> submit(@Body UserAttendanceDTO attendance);

    @POST("user-attendance/team")
    Call<TeamAttendanceListResponse> getTeamAttendances(@Body SearchCriteriaDTO criteria);
}
