package com.dalveno.generic.response;

import com.dalveno.generic.dto.*;

/**
 * Reply to the retailer return list: one page of returns.
 */
public class AlviRoListResponse extends BaseResponse {
    private BaseMicroServiceListResponseData<AlviRoDetailsDTO> data;

    public BaseMicroServiceListResponseData<AlviRoDetailsDTO> getData() {
        return data;
    }
}
