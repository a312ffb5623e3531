package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorTypeDTO;

/**
 * The distributor types, in one page.
 */
public class DistributorTypeListResponseData extends BaseMicroServiceListResponseData<DistributorTypeDTO> {
}
