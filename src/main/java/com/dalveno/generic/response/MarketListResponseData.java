package com.dalveno.generic.response;

import com.dalveno.generic.dto.MarketDTO;

/**
 * The markets, in one page.
 */
public class MarketListResponseData extends BaseMicroServiceListResponseData<MarketDTO> {
}
