package com.dalveno.generic.response;

/**
 * Reply of the user product target list.
 */
public class UserProductTargetListResponse extends BaseResponse {
    private UserProductTargetListResponseData data;

    public UserProductTargetListResponseData getData() {
        return data;
    }
}
