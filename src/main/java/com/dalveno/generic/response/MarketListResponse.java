package com.dalveno.generic.response;

/**
 * Reply of the market list.
 */
public class MarketListResponse extends BaseResponse {
    private MarketListResponseData data;

    public MarketListResponseData getData() {
        return data;
    }
}
