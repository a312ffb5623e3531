/*
 * Declares nothing of its own; everything it holds comes from BaseMicroServiceListResponseData,
 * typed to RetailerToDealerOrderDTO.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerToDealerOrderDTO;

public class RetailerToDealerOrderListResponseData extends BaseMicroServiceListResponseData<RetailerToDealerOrderDTO> {
}
