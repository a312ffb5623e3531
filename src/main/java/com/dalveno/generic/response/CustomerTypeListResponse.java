package com.dalveno.generic.response;

/**
 * Reply of the customer type list.
 */
public class CustomerTypeListResponse extends BaseResponse {
    private CustomerTypeListResponseData data;

    public CustomerTypeListResponseData getData() {
        return data;
    }
}
