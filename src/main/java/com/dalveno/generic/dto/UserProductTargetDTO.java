/*
 * Serializable bean for one target row keyed by user, product, market, year and month, with
 * product and market names held beside their ids, and eight boxed Double figures. Unlike
 * SalesTargetDTO and UserMiscTargetDTO, every field here has a setter as well as a getter, so a
 * caller can build or edit a row. No figure is derived from another, and this class computes no
 * ratio or difference.
 */
package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * A user's target for one product in one market and month, primary (to distributors) and secondary
 * (to retailers), by amount and quantity, with what has been achieved.
 */
public class UserProductTargetDTO implements Serializable {
    /**
     * Row id, distinct from the userId, productId and marketId keys below.
     */
    private Long id;
    private Long userId;
    private Long productId;
    /**
     * productName is set separately from productId; nothing here keeps the two in step, and the
     * same holds for marketName and marketId.
     */
    private String productName;
    private Long marketId;
    private String marketName;
    /**
     * Boxed Integers, null until set; month is stored without a range check.
     */
    private Integer year;
    private Integer month;
    /**
     * Figures are Double, so null means absent. For example, with primaryTargetAmount 1000.0 and
     * primaryAchievedAmount 250.0 the share achieved is 250.0 / 1000.0 = 0.25, a value this class
     * leaves to callers, who must handle a null or zero target before dividing.
     */
    private Double primaryTargetAmount;
    private Double primaryAchievedAmount;
    private Double secondaryTargetAmount;
    private Double secondaryAchievedAmount;
    /**
     * Quantities are Double as well, so fractions fit; amount and quantity are independent fields
     * with no conversion between them.
     */
    private Double primaryTargetQuantity;
    private Double primaryAchievedQuantity;
    private Double secondaryTargetQuantity;
    private Double secondaryAchievedQuantity;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Long getMarketId() {
        return marketId;
    }

    public void setMarketId(Long marketId) {
        this.marketId = marketId;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    /**
     * Returns the boxed value; unboxing null to double throws NullPointerException.
     */
    public Double getPrimaryTargetAmount() {
        return primaryTargetAmount;
    }

    public void setPrimaryTargetAmount(Double primaryTargetAmount) {
        this.primaryTargetAmount = primaryTargetAmount;
    }

    public Double getPrimaryAchievedAmount() {
        return primaryAchievedAmount;
    }

    public void setPrimaryAchievedAmount(Double primaryAchievedAmount) {
        this.primaryAchievedAmount = primaryAchievedAmount;
    }

    public Double getSecondaryTargetAmount() {
        return secondaryTargetAmount;
    }

    public void setSecondaryTargetAmount(Double secondaryTargetAmount) {
        this.secondaryTargetAmount = secondaryTargetAmount;
    }

    public Double getSecondaryAchievedAmount() {
        return secondaryAchievedAmount;
    }

    public void setSecondaryAchievedAmount(Double secondaryAchievedAmount) {
        this.secondaryAchievedAmount = secondaryAchievedAmount;
    }

    public Double getPrimaryTargetQuantity() {
        return primaryTargetQuantity;
    }

    public void setPrimaryTargetQuantity(Double primaryTargetQuantity) {
        this.primaryTargetQuantity = primaryTargetQuantity;
    }

    public Double getPrimaryAchievedQuantity() {
        return primaryAchievedQuantity;
    }

    public void setPrimaryAchievedQuantity(Double primaryAchievedQuantity) {
        this.primaryAchievedQuantity = primaryAchievedQuantity;
    }

    public Double getSecondaryTargetQuantity() {
        return secondaryTargetQuantity;
    }

    public void setSecondaryTargetQuantity(Double secondaryTargetQuantity) {
        this.secondaryTargetQuantity = secondaryTargetQuantity;
    }

    public Double getSecondaryAchievedQuantity() {
        return secondaryAchievedQuantity;
    }

    public void setSecondaryAchievedQuantity(Double secondaryAchievedQuantity) {
        this.secondaryAchievedQuantity = secondaryAchievedQuantity;
    }
}
