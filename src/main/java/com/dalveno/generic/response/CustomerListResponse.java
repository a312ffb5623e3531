package com.dalveno.generic.response;

/**
 * Reply of the paged customer list.
 */
public class CustomerListResponse extends BaseResponse {
    private CustomerListResponseData data;

    public CustomerListResponseData getData() {
        return data;
    }
}
