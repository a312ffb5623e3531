/*
 * Holds the market levels as a plain list of SolnoToModelDto; getSolnoToList returns the stored
 * list, not a copy.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.SolnoToModelDto;

import java.util.List;

/**
 * The market levels.
 */
public class SolnoToListResponseData {
    private List<SolnoToModelDto> solnoToList;

    public List<SolnoToModelDto> getSolnoToList() {
        return solnoToList;
    }
}
