package com.dalveno.generic.response;

/**
 * The reply to an add: the id of the stored record.
 */
public class BaseMicroServiceAddResponse extends BaseResponse {
    private BaseMicroServiceAddResponseData data;

    public BaseMicroServiceAddResponseData getData() {
        return data;
    }
}
