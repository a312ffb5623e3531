package com.dalveno.generic.dto.microservice;

/**
 * A customer with no invoice in the period and the date of its last sale, if any.
 */
public class ZeroInvoicedCustomerInfo {
    private Long id;
    private String lastSalesDate;

    public Long getId() {
        return id;
    }

    public String getLastSalesDate() {
        return lastSalesDate;
    }
}
