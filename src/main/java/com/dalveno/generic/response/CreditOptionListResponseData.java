package com.dalveno.generic.response;

import com.dalveno.generic.dto.CreditOptionDTO;

/**
 * The credit options, in one page.
 */
public class CreditOptionListResponseData extends BaseMicroServiceListResponseData<CreditOptionDTO> {
}
