package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

import java.util.List;

/**
 * One entry of a user's work schedule for a day: a route-plan market (ROUTE_PLAN), a PJP visit to
 * a market with its distributors and projects (PJP), or a tour to a destination (TOUR).
 */
public class WorkScheduleDto extends BaseEntityDTO {
    private String workScheduleType;
    private MyCurrentSecRoutPlanWithCountDto.MarketModelDto market;
    private Long stationTypeId;
    private String stationTypeName;
    private List<Long> dbIds;
    private List<Long> projectIds;
    private String destination;
    private Long purposeId;
    private String purposeName;

    /**
     * ROUTE_PLAN, PJP or TOUR.
     */
    public String getWorkScheduleType() {
        return workScheduleType;
    }

    public MyCurrentSecRoutPlanWithCountDto.MarketModelDto getMarket() {
        return market;
    }

    public Long getStationTypeId() {
        return stationTypeId;
    }

    public String getStationTypeName() {
        return stationTypeName;
    }

    /**
     * The ids of the entry's distributors.
     */
    public List<Long> getDbIds() {
        return dbIds;
    }

    public List<Long> getProjectIds() {
        return projectIds;
    }

    public String getDestination() {
        return destination;
    }

    public Long getPurposeId() {
        return purposeId;
    }

    public String getPurposeName() {
        return purposeName;
    }

    /**
     * The market's name, else the tour destination; null when the entry has neither.
     */
    public String getDisplayLabel() {
        return market != null && market.getName() != null ? market.getName() : destination;
    }
}
