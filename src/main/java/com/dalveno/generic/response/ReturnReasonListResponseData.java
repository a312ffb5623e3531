package com.dalveno.generic.response;

import com.dalveno.generic.dto.ReturnReasonDTO;

/**
 * The return reasons of a list reply.
 */
public class ReturnReasonListResponseData extends BaseMicroServiceListResponseData<ReturnReasonDTO> {
}
