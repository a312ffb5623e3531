package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductGroupDTO;

/**
 * The product groups.
 */
public class ProductGroupListResponseData extends BaseMicroServiceListResponseData<ProductGroupDTO> {
}
