/*
 * Holds the same eight boxed Double fields as SalesTargetDTO with getters only, so nothing in this
 * class sets them and each stays null unless filled some other way.
 */
package com.dalveno.generic.dto;

/**
 * A target row with its achievement, primary and secondary, in amount and quantity.
 */
public class UserMiscTargetDTO {
    /**
     * Each getter returns the boxed value, so unboxing a null into double throws
     * NullPointerException.
     */
    private Double primaryTargetAmount;
    private Double primaryAchievedAmount;
    private Double secondaryTargetAmount;
    private Double secondaryAchievedAmount;
    private Double primaryTargetQuantity;
    private Double primaryAchievedQuantity;
    private Double secondaryTargetQuantity;
    private Double secondaryAchievedQuantity;

    public Double getPrimaryTargetAmount() {
        return primaryTargetAmount;
    }

    public Double getPrimaryAchievedAmount() {
        return primaryAchievedAmount;
    }

    public Double getSecondaryTargetAmount() {
        return secondaryTargetAmount;
    }

    public Double getSecondaryAchievedAmount() {
        return secondaryAchievedAmount;
    }

    public Double getPrimaryTargetQuantity() {
        return primaryTargetQuantity;
    }

    public Double getPrimaryAchievedQuantity() {
        return primaryAchievedQuantity;
    }

    public Double getSecondaryTargetQuantity() {
        return secondaryTargetQuantity;
    }

    public Double getSecondaryAchievedQuantity() {
        return secondaryAchievedQuantity;
    }
}
