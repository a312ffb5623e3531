/*
 * Holds the brand rows as a plain list; getContent hands back the stored list itself, not a copy.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerOrderByBrandDto;

import java.util.List;

public class RetailerOrderByBrandResponseData {
    private List<RetailerOrderByBrandDto> content;

    public List<RetailerOrderByBrandDto> getContent() {
        return content;
    }
}
