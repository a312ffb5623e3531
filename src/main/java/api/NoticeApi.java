/*
 * Declares Retrofit calls for notices: the unread count, a list and one notice by id; each returns
 * a Call that runs only when it is executed or enqueued.
 */
package api;

import com.dalveno.generic.response.UnreadNoticeCountResponse;

import com.dalveno.generic.response.MyNoticeListResponse;
import com.dalveno.generic.response.MyNoticeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Notice calls, through the fmcgws service.
 */
public interface NoticeApi {
    @GET("notice/unread-count")
    Call<UnreadNoticeCountResponse> getUnreadCount();

    @GET("notice/my-list")
    Call<MyNoticeListResponse> getMyNotices();

    /**
     * The id fills the {id} segment of the path.
     */
    @GET("notice/details/{id}")
    Call<MyNoticeResponse> getNotice(@Path("id") Long id);
}
