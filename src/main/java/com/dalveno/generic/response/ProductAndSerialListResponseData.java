package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductAndSerialDTO;

/**
 * The products found for the serial numbers, one page.
 */
public class ProductAndSerialListResponseData extends BaseMicroServiceListResponseData<ProductAndSerialDTO> {
}
