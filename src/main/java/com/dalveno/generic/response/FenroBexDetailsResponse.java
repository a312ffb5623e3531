/*
 * Reply whose data wraps a single FenroBexDTO alongside the inherited status fields.
 */
package com.dalveno.generic.response;

public class FenroBexDetailsResponse extends BaseResponse {
    private FenroBexDetailsResponseData data;

    public FenroBexDetailsResponseData getData() {
        return data;
    }
}
