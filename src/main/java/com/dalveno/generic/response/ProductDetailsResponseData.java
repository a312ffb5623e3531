package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductDTO;

/**
 * The product of a details reply.
 */
public class ProductDetailsResponseData {
    private ProductDTO product;

    public ProductDTO getProduct() {
        return product;
    }
}
