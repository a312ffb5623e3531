/*
 * Reply whose data wraps a single engagement alongside the inherited status fields.
 */
package com.dalveno.generic.response;

public class EngagementDetailsResponse extends BaseResponse {
    private EngagementDetailsResponseData data;

    public EngagementDetailsResponseData getData() {
        return data;
    }
}
