package com.dalveno.generic.response;

import com.dalveno.generic.dto.*;

/**
 * A reply that only tells whether the request was carried out.
 */
public class BaseSuccessResponse extends BaseResponse {
    private BaseSuccessResponseData data;

    public BaseSuccessResponseData getData() {
        return data;
    }
}
