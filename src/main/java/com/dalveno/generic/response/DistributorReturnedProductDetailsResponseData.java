/*
 * The returnedProducts field holds a single ReturnedProductDTO, not a list, and stays null until
 * filled.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ReturnedProductDTO;

/**
 * The return of a details reply.
 */
public class DistributorReturnedProductDetailsResponseData {
    private ReturnedProductDTO returnedProducts;

    public ReturnedProductDTO getReturnedProducts() {
        return returnedProducts;
    }
}
