package com.dalveno.generic.response;

import com.dalveno.generic.dto.BrandDTO;

/**
 * The product brands.
 */
public class BrandListResponseData extends BaseMicroServiceListResponseData<BrandDTO> {
}
