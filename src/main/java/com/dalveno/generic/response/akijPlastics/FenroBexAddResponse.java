/*
 * Reply to adding a FenroBex entry: the BaseResponse fields plus a data part carrying one Long id.
 */
package com.dalveno.generic.response.akijPlastics;

import com.dalveno.generic.dto.akijPlastics.FenroBexDto;
import com.dalveno.generic.response.BaseResponse;

public class FenroBexAddResponse extends BaseResponse {
    private FenroBexAddResponseData data;

    public FenroBexAddResponseData getData() { return data; }
}
