/*
 * Holds the retailer rows as a plain list; getContent returns that same list reference, or null
 * when none was set.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.RetailerOrderByRetailerDto;

import java.util.List;

public class RetailerOrderByRetailerResponseData {
    private List<RetailerOrderByRetailerDto> content;

    public List<RetailerOrderByRetailerDto> getContent() {
        return content;
    }
}
