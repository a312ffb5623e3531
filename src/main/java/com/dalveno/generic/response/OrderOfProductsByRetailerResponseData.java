/*
 * Holds a plain content list of per-product order amounts for a retailer, without the page block
 * of paged list data.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.OrderAmountOfProductByRetailerDto;

import java.util.List;

public class OrderOfProductsByRetailerResponseData {
    private List<OrderAmountOfProductByRetailerDto> content;

    public List<OrderAmountOfProductByRetailerDto> getContent() {
        return content;
    }
}
