/*
 * Pairs a planned market with its retailer count for the user's daily route. The nested market
 * carries an id through BaseEntityDTO, a name and a level. The outer class does not extend
 * BaseEntityDTO, so it has no id of its own.
 */
package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

import java.io.Serializable;

/**
 * A market of the user's route plan for the day, with how many customers it has.
 */
public class MyCurrentSecRoutPlanWithCountDto implements Serializable {
    private MarketModelDto market;
    /**
     * Boxed, so a missing count reads as null, not 0.
     */
    private Integer retailerCount;

    public MarketModelDto getMarket() {
        return market;
    }

    public void setMarket(MarketModelDto market) {
        this.market = market;
    }

    public Integer getRetailerCount() {
        return retailerCount;
    }

    public void setRetailerCount(Integer retailerCount) {
        this.retailerCount = retailerCount;
    }

    /**
     * The planned market and its level.
     */
    public static class MarketModelDto extends BaseEntityDTO {
        private String name;
        private SolnoToModelDto solnoTo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public SolnoToModelDto getSolnoTo() {
            return solnoTo;
        }

        public void setSolnoTo(SolnoToModelDto solnoTo) {
            this.solnoTo = solnoTo;
        }
    }
}
