package com.dalveno.generic.response;

import com.dalveno.generic.dto.*;

/**
 * Reply to one retailer return; the return is the reply's data.
 */
public class AlviRoDetailsResponse extends BaseResponse {
    @com.google.gson.annotations.SerializedName("data")
    private AlviRoDetailsDTO alviRoDetailsDTO;

    public AlviRoDetailsDTO getAlviRoDetailsDTO() {
        return alviRoDetailsDTO;
    }
}
