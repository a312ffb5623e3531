/*
 * Holds the FenroBexDto entries of a list reply as a plain List.
 */
package com.dalveno.generic.response.akijPlastics;

import com.dalveno.generic.dto.akijPlastics.FenroBexDto;

import java.util.List;

public class FenroBexListResponseData {
    private List<FenroBexDto> list;

    public List<FenroBexDto> getList() { return list; }
}
