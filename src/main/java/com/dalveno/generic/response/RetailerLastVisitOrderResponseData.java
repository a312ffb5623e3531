package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.RetailerLastVisitOrderDto;

import java.util.List;

/**
 * The last visits and orders of a market's retailers.
 */
public class RetailerLastVisitOrderResponseData {
    private List<RetailerLastVisitOrderDto> content;

    public List<RetailerLastVisitOrderDto> getContent() {
        return content;
    }
}
