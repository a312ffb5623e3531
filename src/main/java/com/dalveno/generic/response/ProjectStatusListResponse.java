package com.dalveno.generic.response;

/**
 * Reply to the site status list request.
 */
public class ProjectStatusListResponse extends BaseResponse {
    private ProjectStatusListResponseData data;

    public ProjectStatusListResponseData getData() {
        return data;
    }
}
