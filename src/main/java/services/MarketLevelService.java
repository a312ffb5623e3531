package services;

import com.dalveno.generic.response.SolnoToListResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Market levels (region, area, territory, ...) at the gateway root.
 */
public interface MarketLevelService {
    @GET("api/market-level/list")
    Call<SolnoToListResponse> getMarketLevels();
}
