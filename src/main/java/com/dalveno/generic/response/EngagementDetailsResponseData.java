/*
 * Data of an engagement details reply, holding one engagement in the field engagement.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.EngagementDTO;

public class EngagementDetailsResponseData {
    private EngagementDTO engagement;

    public EngagementDTO getEngagement() {
        return engagement;
    }
}
