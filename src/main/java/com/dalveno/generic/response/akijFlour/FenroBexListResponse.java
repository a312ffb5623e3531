package com.dalveno.generic.response.akijFlour;

import com.dalveno.generic.response.BaseResponse;

/**
 * Reply to the selling-price secondary order list request.
 */
public class FenroBexListResponse extends BaseResponse {
    private FenroBexListResponseData data;

    public FenroBexListResponseData getData() {
        return data;
    }
}
