package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.MyProductListDto;

/**
 * One page of products.
 */
public class ProductListResponseData extends BaseMicroServiceListResponseData<MyProductListDto> {
}
