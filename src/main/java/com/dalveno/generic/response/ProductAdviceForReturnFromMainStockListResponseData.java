package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductDTO;

/**
 * The products advised for return, one page.
 */
public class ProductAdviceForReturnFromMainStockListResponseData extends BaseMicroServiceListResponseData<ProductDTO> {
}
