package com.dalveno.generic.dto.microservice;

import java.io.Serializable;

/**
 * A secondary order as the order list service gives it.
 */
public class FenroBexListDto implements Serializable {
    private CustomerModelDto customer;

    public CustomerModelDto getCustomer() {
        return customer;
    }

    /**
     * The id and name of the customer who placed the order.
     */
    public static class CustomerModelDto implements Serializable {
        private Long id;
        private String name;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
