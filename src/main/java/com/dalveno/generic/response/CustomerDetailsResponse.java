package com.dalveno.generic.response;

/**
 * The reply with one customer's details.
 */
public class CustomerDetailsResponse extends BaseResponse {
    private CustomerDetailsResponseData data;

    public CustomerDetailsResponseData getData() {
        return data;
    }
}
