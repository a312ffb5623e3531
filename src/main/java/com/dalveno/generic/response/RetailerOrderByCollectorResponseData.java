/*
 * Holds the collector rows as a plain list; getContent returns that same list reference, or null
 * when none was set.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.RetailerOrderByCollectorDto;

import java.util.List;

public class RetailerOrderByCollectorResponseData {
    private List<RetailerOrderByCollectorDto> content;

    public List<RetailerOrderByCollectorDto> getContent() {
        return content;
    }
}
