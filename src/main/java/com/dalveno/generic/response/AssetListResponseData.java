package com.dalveno.generic.response;

import com.dalveno.generic.dto.AssetDTO;

/**
 * The customer assets, in one page.
 */
public class AssetListResponseData extends BaseMicroServiceListResponseData<AssetDTO> {
}
