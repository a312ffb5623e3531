package com.dalveno.generic.response;

/**
 * Reply to the tour purpose list request.
 */
public class TourPurposeListResponse extends BaseResponse {
    private TourPurposeListResponseData data;

    public TourPurposeListResponseData getData() {
        return data;
    }
}
