package com.dalveno.generic.response;

/**
 * Reply to the consultant list request.
 */
public class ProjectConsultantListResponse extends BaseResponse {
    private ProjectConsultantListResponseData data;

    public ProjectConsultantListResponseData getData() {
        return data;
    }
}
