/*
 * Holds one recorded engagement: the customer's id and name and the engagement date, with the
 * row's own id from BaseEntityDTO.
 */
package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

/**
 * A customer engagement (visit) the user recorded.
 */
public class MyCustomerEngagementListDto extends BaseEntityDTO {
    /**
     * A bare id kept next to customerName rather than a nested customer object. Nothing here keeps
     * the two in step.
     */
    private Long customerId;
    private String customerName;
    /**
     * yyyy-MM-dd.
     */
    private String engagementDate;

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Returns the stored string unparsed.
     */
    public String getEngagementDate() {
        return engagementDate;
    }

    public void setEngagementDate(String engagementDate) {
        this.engagementDate = engagementDate;
    }
}
