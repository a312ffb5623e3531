package com.dalveno.generic.response;

/**
 * Reply of the distributor engagement list.
 */
public class DistributorEngagementListResponse extends BaseResponse {
    private DistributorEngagementListResponseData data;

    public DistributorEngagementListResponseData getData() {
        return data;
    }
}
