package dailyshift;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DailyShiftListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Daily shifts, on the fmcgws service.
 */
public interface DailyShiftService {
    /**
     * @param cacheControl "no-cache" asks for a fresh list; null sends no header
     */
    @POST("daily-shift/list")
    Call<DailyShiftListResponse> getList(@Header("Cache-Control") String cacheControl, @Body SearchCriteriaDTO criteria);
}
