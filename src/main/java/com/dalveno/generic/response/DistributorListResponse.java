package com.dalveno.generic.response;

/**
 * Reply of the distributor list.
 */
public class DistributorListResponse extends BaseResponse {
    private DistributorListResponseData data;

    public DistributorListResponseData getData() {
        return data;
    }
}
