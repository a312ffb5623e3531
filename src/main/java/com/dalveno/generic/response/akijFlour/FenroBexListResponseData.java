/*
 * Holds the FenroBexListDto rows of a reply as a plain list, not as a paged
 * BaseMicroServiceListResponseData like most other data classes here.
 */
package com.dalveno.generic.response.akijFlour;

import com.dalveno.generic.dto.microservice.FenroBexListDto;

import java.util.List;

/**
 * The selling-price secondary orders asked for.
 */
public class FenroBexListResponseData {
    private List<FenroBexListDto> list;

    public List<FenroBexListDto> getList() {
        return list;
    }
}
