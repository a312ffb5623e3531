package com.dalveno.generic.response;

/**
 * Reply of the distributor type list.
 */
public class DistributorTypeListResponse extends BaseResponse {
    private DistributorTypeListResponseData data;

    public DistributorTypeListResponseData getData() {
        return data;
    }
}
