package com.dalveno.generic.dto;

/**
 * A credit term an order can be placed on, e.g. cash or 30 days' credit.
 */
public class CreditOptionDTO extends BaseEntityDTO {
    private String name;
    /**
     * Days of credit; 0 for cash.
     */
    private Integer creditDays;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCreditDays() {
        return creditDays;
    }

    public void setCreditDays(Integer creditDays) {
        this.creditDays = creditDays;
    }
}
