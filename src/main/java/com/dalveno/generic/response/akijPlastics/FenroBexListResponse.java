/*
 * Reply whose data part wraps a list of FenroBexDto entries, read through getData.
 */
package com.dalveno.generic.response.akijPlastics;

import com.dalveno.generic.dto.akijPlastics.FenroBexDto;
import com.dalveno.generic.response.BaseResponse;

public class FenroBexListResponse extends BaseResponse {
    private FenroBexListResponseData data;

    public FenroBexListResponseData getData() { return data; }
}
