/*
 * Holds the ordered-product summary rows as a list; getContent returns the stored list itself, not
 * a copy.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrderedProductSummaryDTO;

import java.util.List;

public class OrderProductSummaryListResponseData {
    private List<OrderedProductSummaryDTO> content;

    public List<OrderedProductSummaryDTO> getContent() {
        return content;
    }
}
