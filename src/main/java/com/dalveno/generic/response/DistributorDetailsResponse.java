/*
 * Reply whose data wraps a single distributor's details, alongside the inherited status fields.
 */
package com.dalveno.generic.response;

public class DistributorDetailsResponse extends BaseResponse {
    private DistributorDetailsResponseData data;

    public DistributorDetailsResponseData getData() {
        return data;
    }
}
