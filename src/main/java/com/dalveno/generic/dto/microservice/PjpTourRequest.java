package com.dalveno.generic.dto.microservice;

import java.util.List;

/**
 * A PJP plan entry to add: the date (yyyy-MM-dd), market, tour type, distributor, the users the
 * tour is made with, and a comment.
 */
public class PjpTourRequest {
    private List<Long> tourWithUserIds;
    private Long distributorId;
    private Long marketId;
    private String date;
    private Long tourTypeId;
    private String comment;

    public List<Long> getTourWithUserIds() { return tourWithUserIds; }
    public void setTourWithUserIds(List<Long> tourWithUserIds) { this.tourWithUserIds = tourWithUserIds; }
    public Long getDistributorId() { return distributorId; }
    public void setDistributorId(Long distributorId) { this.distributorId = distributorId; }
    public Long getMarketId() { return marketId; }
    public void setMarketId(Long marketId) { this.marketId = marketId; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public Long getTourTypeId() { return tourTypeId; }
    public void setTourTypeId(Long tourTypeId) { this.tourTypeId = tourTypeId; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
}
