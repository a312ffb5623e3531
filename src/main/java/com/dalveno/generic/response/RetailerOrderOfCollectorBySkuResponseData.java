/*
 * Holds the per-SKU collector order rows as a plain list; getContent returns the stored reference,
 * so changes to it reach this object.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerOrderOfCollectorBySkuDTO;

import java.util.List;

public class RetailerOrderOfCollectorBySkuResponseData {
    private List<RetailerOrderOfCollectorBySkuDTO> content;

    public List<RetailerOrderOfCollectorBySkuDTO> getContent() {
        return content;
    }
}
