package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.MyCustomerEngagementListDto;

/**
 * The customer engagements, in one page.
 */
public class CustomerEngagementListResponseData extends BaseMicroServiceListResponseData<MyCustomerEngagementListDto> {
}
