package com.dalveno.generic.response;

import com.dalveno.generic.dto.TotalMarketWiseTargetAchievementDTO;

/**
 * Reply of the market-wise target and achievement of a report in a month.
 */
public class TotalMarketWiseTargetAchievementResponse extends BaseResponse {
    private TotalMarketWiseTargetAchievementDTO data;

    public TotalMarketWiseTargetAchievementDTO getData() {
        return data;
    }
}
