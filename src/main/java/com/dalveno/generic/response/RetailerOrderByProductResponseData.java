/*
 * Holds the product rows as a plain list; getContent returns that same list reference, or null
 * when none was set.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.RetailerOrderByProductDto;

import java.util.List;

public class RetailerOrderByProductResponseData {
    private List<RetailerOrderByProductDto> content;

    public List<RetailerOrderByProductDto> getContent() {
        return content;
    }
}
