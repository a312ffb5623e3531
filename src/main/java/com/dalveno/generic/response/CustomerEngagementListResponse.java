package com.dalveno.generic.response;

/**
 * Reply of the customer engagement list.
 */
public class CustomerEngagementListResponse extends BaseResponse {
    private CustomerEngagementListResponseData data;

    public CustomerEngagementListResponseData getData() {
        return data;
    }
}
