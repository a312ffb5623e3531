package com.dalveno.generic.response;

/**
 * The reply to an add: the id of the stored record.
 */
public class BaseAddResponse extends BaseResponse {
    private BaseAddResponseData data;

    public BaseAddResponseData getData() {
        return data;
    }
}
