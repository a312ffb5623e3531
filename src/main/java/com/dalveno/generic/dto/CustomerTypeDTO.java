/*
 * A customer type by name, with the id from BaseEntityDTO; CustomerDTO nests one per customer.
 */
package com.dalveno.generic.dto;

/**
 * A customer type (retail shop, wholesaler, ...).
 */
public class CustomerTypeDTO extends BaseEntityDTO {
    private String customerTypeName;

    public String getCustomerTypeName() {
        return customerTypeName;
    }

    public void setCustomerTypeName(String customerTypeName) {
        this.customerTypeName = customerTypeName;
    }
}
