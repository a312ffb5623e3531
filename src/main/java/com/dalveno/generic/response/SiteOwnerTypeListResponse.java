package com.dalveno.generic.response;

/**
 * Reply to the site owner type list request.
 */
public class SiteOwnerTypeListResponse extends BaseResponse {
    private SiteOwnerTypeListResponseData data;

    public SiteOwnerTypeListResponseData getData() {
        return data;
    }
}
