/*
 * Collects one day's schedule for a single user through setters only: no getter or check is shown,
 * and every field stays null until set. Route ids, PJP entries and tour entries are three separate
 * lists; the nested PjpDto links a market and station type to dbIds and projectIds lists, and
 * TourDto pairs a destination with a purpose id.
 */
package com.dalveno.generic.dto.workSchedule;

import java.util.List;

/**
 * One day's work schedule of a user as saved or updated: route-plan market ids, PJP entries and
 * tour destinations.
 */
public class WorkScheduleUpdateRequestDto {
    /**
     * The date is a plain string, so its format is not checked here.
     */
    private String date;
    private Long userId;
    /**
     * Lists are stored as passed, not copied, so later edits to the caller's list show here.
     */
    private List<Long> routeIds;
    private List<PjpDto> pjpList;
    private List<TourDto> tourList;

    public void setDate(String date) {
        this.date = date;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setRouteIds(List<Long> routeIds) {
        this.routeIds = routeIds;
    }

    public void setPjpList(List<PjpDto> pjpList) {
        this.pjpList = pjpList;
    }

    public void setTourList(List<TourDto> tourList) {
        this.tourList = tourList;
    }

    public static class PjpDto {
        private Long marketId;
        private Long stationTypeId;
        private List<Long> dbIds;
        private List<Long> projectIds;

        public void setMarketId(Long marketId) {
            this.marketId = marketId;
        }

        public void setStationTypeId(Long stationTypeId) {
            this.stationTypeId = stationTypeId;
        }

        public void setDbIds(List<Long> dbIds) {
            this.dbIds = dbIds;
        }

        public void setProjectIds(List<Long> projectIds) {
            this.projectIds = projectIds;
        }
    }

    public static class TourDto {
        private String destination;
        private Long purposeId;

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public void setPurposeId(Long purposeId) {
            this.purposeId = purposeId;
        }
    }
}
