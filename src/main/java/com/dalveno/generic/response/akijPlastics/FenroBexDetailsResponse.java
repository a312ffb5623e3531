/*
 * Reply whose data is a single FenroBexDto, read through getDto rather than getData.
 */
package com.dalveno.generic.response.akijPlastics;

import com.dalveno.generic.dto.akijPlastics.FenroBexDto;
import com.dalveno.generic.response.BaseResponse;

public class FenroBexDetailsResponse extends BaseResponse {
    private FenroBexDto data;

    public FenroBexDto getDto() { return data; }
}
