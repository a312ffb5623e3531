package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.ZeroSalesInfoByMarketDto;

import java.util.List;

/**
 * The customers without sales in a period, counted by market.
 */
public class ZeroSalesCustomerInfoResponseData {
    private List<ZeroSalesInfoByMarketDto> list;

    public List<ZeroSalesInfoByMarketDto> getList() {
        return list;
    }
}
