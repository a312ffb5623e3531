package com.dalveno.generic.response;

/**
 * Reply of the dealer list.
 */
public class DealerListResponse extends BaseResponse {
    private DealerListResponseData data;

    public DealerListResponseData getData() {
        return data;
    }
}
