package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.MyRetailerListDto;

/**
 * One page of customers.
 */
public class CustomerListResponseData extends BaseMicroServiceListResponseData<MyRetailerListDto> {
}
