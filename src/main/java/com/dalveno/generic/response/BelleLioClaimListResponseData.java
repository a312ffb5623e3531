package com.dalveno.generic.response;

import com.dalveno.generic.dto.BelleLioClaimDTO;

/**
 * The tour allowance claims, in one page.
 */
public class BelleLioClaimListResponseData extends BaseMicroServiceListResponseData<BelleLioClaimDTO> {
}
