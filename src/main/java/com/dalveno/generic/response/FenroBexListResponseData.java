package com.dalveno.generic.response;

import com.dalveno.generic.dto.FenroBexDTO;

/**
 * One page of secondary orders.
 */
public class FenroBexListResponseData extends BaseMicroServiceListResponseData<FenroBexDTO> {
}
