package com.dalveno.generic.response;

import com.dalveno.generic.dto.targetAndAchievement.MarketTargetDTO;

import java.util.List;

/**
 * The market rows of a target-versus-sales view.
 */
public class MarketSalesListResponse extends BaseResponse {
    private List<MarketTargetDTO> data;

    public List<MarketTargetDTO> getData() {
        return data;
    }
}
