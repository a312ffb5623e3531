package com.dalveno.generic.response;

/**
 * Reply to the site type list request.
 */
public class SiteTypeListResponse extends BaseResponse {
    private SiteTypeListResponseData data;

    public SiteTypeListResponseData getData() {
        return data;
    }
}
