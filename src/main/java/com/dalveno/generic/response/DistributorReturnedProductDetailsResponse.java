/*
 * Status fields are inherited from BaseResponse; the return itself sits one level down, in the
 * data's returnedProducts field.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.*;

/**
 * Reply to one distributor return.
 */
public class DistributorReturnedProductDetailsResponse extends BaseResponse {
    private DistributorReturnedProductDetailsResponseData data;

    public DistributorReturnedProductDetailsResponseData getData() {
        return data;
    }
}
