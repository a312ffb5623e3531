package com.dalveno.generic.response;

/**
 * Reply to the visit type list request.
 */
public class VisitTypeListResponse extends BaseResponse {
    private VisitTypeListResponseData data;

    public VisitTypeListResponseData getData() {
        return data;
    }
}
