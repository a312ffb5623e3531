/*
 * Reply to a FenroBex approval: the BaseResponse fields plus a data part holding a success flag.
 */
package com.dalveno.generic.response.akijPlastics;

import com.dalveno.generic.dto.akijPlastics.FenroBexDto;
import com.dalveno.generic.response.BaseResponse;

public class FenroBexApproveResponse extends BaseResponse {
    private FenroBexApproveResponseData data;

    public FenroBexApproveResponseData getData() { return data; }
}
