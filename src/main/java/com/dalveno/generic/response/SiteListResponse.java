package com.dalveno.generic.response;

/**
 * Reply to one page of the site list request.
 */
public class SiteListResponse extends BaseResponse {
    private SiteListResponseData data;

    public SiteListResponseData getData() {
        return data;
    }
}
