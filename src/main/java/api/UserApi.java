/*
 * Retrofit interface built on two services. Each method only works on the service whose base URL
 * its path fits, so calling an "api/" method on the fmcgws service, or the reverse, reaches the
 * wrong path.
 */
package api;

import com.dalveno.generic.dto.AttendanceLocationUpdateReqDTO;
import com.dalveno.generic.dto.ChangePasswordDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.CountFieldOperativesResponse;
import com.dalveno.generic.response.UserListResponse;
import com.dalveno.generic.response.UserSelfDetailsResponse;
import com.dalveno.generic.response.UserSelfResponse;
import com.dalveno.generic.response.UserUpdateProfilePictureResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * User calls. getSelf, countFieldOperatives and the password, profile picture and attendance
 * location changes go through the fmcgws service, the "api/" ones through the default service.
 */
public interface UserApi {
    /**
     * Same path and response type as UserSelfApi.getSelf. It takes no argument.
     */
    @GET("user/self")
    Call<UserSelfResponse> getSelf();

    @GET("user/field-operatives/count")
    Call<CountFieldOperativesResponse> countFieldOperatives();

    /**
     * Default-service counterpart that returns the self details response.
     */
    @GET("api/user/self/details")
    Call<UserSelfDetailsResponse> getSelfDetails();

    /**
     * The criteria in the body narrow the subordinate list.
     */
    @POST("api/user/subordinates")
    Call<UserListResponse> getSubordinates(@Body SearchCriteriaDTO criteria);

    @POST("user/change-password")
    Call<BaseSuccessResponse> changePassword(@Body ChangePasswordDTO changePassword);

    /**
     * The picture data travels inside a SearchCriteriaDTO body rather than as a multipart upload.
     */
    @POST("user/profile-picture")
    Call<UserUpdateProfilePictureResponse> updateProfilePicture(@Body SearchCriteriaDTO criteria);

    /**
     * Posts the new attendance location as the body, and the reply only reports success.
     */
    @POST("user/attendance-location")
    Call<BaseSuccessResponse> updateAttendanceLocation(@Body AttendanceLocationUpdateReqDTO request);
}
