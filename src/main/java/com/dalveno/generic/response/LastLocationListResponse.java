package com.dalveno.generic.response;

/**
 * Reply of the location service's LastLocationList call.
 */
public class LastLocationListResponse extends BaseResponse {
    private LastLocationListResponseData data;

    public LastLocationListResponseData getData() {
        return data;
    }
}
