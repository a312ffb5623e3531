package com.dalveno.generic.response;

/**
 * Reply of the location service's UserTimeLine call.
 */
public class UserTimeLineResponse extends BaseResponse {
    private UserTimeLineResponseData data;

    public UserTimeLineResponseData getData() {
        return data;
    }
}
