package com.dalveno.generic.dto.microservice;

/**
 * One market's customers and how many of them bought nothing in the period.
 */
public class ZeroSalesInfoByMarketDto {
    private Long marketId;
    private String marketName;
    private String hierarchyCode;
    private Integer totalCustomer;
    private Integer zeroSalesCustomer;

    public Long getMarketId() {
        return marketId;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getHierarchyCode() {
        return hierarchyCode;
    }

    public Integer getTotalCustomer() {
        return totalCustomer;
    }

    public Integer getZeroSalesCustomer() {
        return zeroSalesCustomer;
    }
}
