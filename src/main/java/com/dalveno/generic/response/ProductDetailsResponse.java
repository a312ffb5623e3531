/*
 * A reply that nests the product details payload; its single ProductDTO sits one level deeper,
 * under data.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.*;

/**
 * Reply to a product's details.
 */
public class ProductDetailsResponse extends BaseResponse {
    private ProductDetailsResponseData data;

    public ProductDetailsResponseData getData() {
        return data;
    }
}
