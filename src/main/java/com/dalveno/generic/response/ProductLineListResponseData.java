package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductLineDTO;

/**
 * The product lines.
 */
public class ProductLineListResponseData extends BaseMicroServiceListResponseData<ProductLineDTO> {
}
