package com.dalveno.generic.response;

import com.dalveno.generic.dto.ZaltaRoDetailDTO;

/**
 * The planned markets with their customers, in one page.
 */
public class ZaltaRoListResponseData extends BaseMicroServiceListResponseData<ZaltaRoDetailDTO> {
}
