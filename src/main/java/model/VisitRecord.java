package model;

import com.dalveno.generic.dto.CustomerDTO;

import java.io.Serializable;

/**
 * A visit started at a customer: the customer and the visit's date (yyyy-MM-dd).
 */
public class VisitRecord implements Serializable {
    private CustomerDTO customer;
    private String visitDate;

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }
}
