package com.dalveno.generic.response;

import com.dalveno.generic.dto.EngagementDTO;

/**
 * The distributor engagements, in one page.
 */
public class DistributorEngagementListResponseData extends BaseMicroServiceListResponseData<EngagementDTO> {
}
