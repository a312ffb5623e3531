package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorDTO;

/**
 * The distributors, in one page.
 */
public class DistributorListResponseData extends BaseMicroServiceListResponseData<DistributorDTO> {
}
