package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductTypeDTO;

/**
 * The product types.
 */
public class ProductTypeListResponseData extends BaseMicroServiceListResponseData<ProductTypeDTO> {
}
