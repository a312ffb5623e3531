package com.dalveno.generic.response;

import com.dalveno.generic.dto.TransportModeDTO;

/**
 * The transport modes of a list reply.
 */
public class TransportModeListResponseData extends BaseMicroServiceListResponseData<TransportModeDTO> {
}
