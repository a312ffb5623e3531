package api;

import com.dalveno.generic.response.UnreadNoticeCountResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Notice calls, through the fmcgws service.
 */
public interface NoticeApi {
    @GET("notice/unread-count")
    Call<UnreadNoticeCountResponse> getUnreadCount();
}
