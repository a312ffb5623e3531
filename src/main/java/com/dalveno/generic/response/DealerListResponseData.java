package com.dalveno.generic.response;

import com.dalveno.generic.dto.DealerDTO;

/**
 * The dealers, in one page.
 */
public class DealerListResponseData extends BaseMicroServiceListResponseData<DealerDTO> {
}
