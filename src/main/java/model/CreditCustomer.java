package model;

import com.dalveno.generic.dto.CustomerDTO;

import java.io.Serializable;

/**
 * A customer engaged on a date, kept with the route plan cache.
 */
public class CreditCustomer implements Serializable {
    private CustomerDTO customer;
    /**
     * yyyy-MM-dd.
     */
    private String date;

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
