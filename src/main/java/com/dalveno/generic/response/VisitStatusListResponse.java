package com.dalveno.generic.response;

/**
 * Reply to the visit status list request.
 */
public class VisitStatusListResponse extends BaseResponse {
    private VisitStatusListResponseData data;

    public VisitStatusListResponseData getData() {
        return data;
    }
}
