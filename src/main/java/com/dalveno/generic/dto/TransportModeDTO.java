package com.dalveno.generic.dto;

/**
 * A transport mode an order can be delivered by; cost is an amount, or a percentage when
 * isPercentage.
 */
public class TransportModeDTO extends BaseEntityDTO {
    private String name;
    private Double cost;
    private Boolean isPercentage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Boolean getIsPercentage() {
        return isPercentage;
    }

    public void setIsPercentage(Boolean isPercentage) {
        this.isPercentage = isPercentage;
    }
}
