package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * A customer's marks for the day in the customer list: on today's route (isToday), in the plan
 * (isPlanned) and visited today (isVisited).
 */
public class CustomerInfoDTO implements Serializable {
    private Boolean isToday;
    private Boolean isPlanned;
    private Boolean isVisited;

    public Boolean getIsToday() {
        return isToday;
    }

    public void setIsToday(Boolean isToday) {
        this.isToday = isToday;
    }

    public Boolean getIsPlanned() {
        return isPlanned;
    }

    public void setIsPlanned(Boolean isPlanned) {
        this.isPlanned = isPlanned;
    }

    public Boolean getIsVisited() {
        return isVisited;
    }

    public void setIsVisited(Boolean isVisited) {
        this.isVisited = isVisited;
    }
}
