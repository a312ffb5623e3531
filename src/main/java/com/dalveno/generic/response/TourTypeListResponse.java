package com.dalveno.generic.response;

/**
 * Reply to the tour type list request.
 */
public class TourTypeListResponse extends BaseResponse {
    private TourTypeListResponseData data;

    public TourTypeListResponseData getData() {
        return data;
    }
}
