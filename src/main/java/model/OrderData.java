/*
 * Holds one order's parties, total and detail lines as plain mutable fields. Each getter hands
 * back the stored reference, so a change made to the returned details list changes this order.
 */
package model;

import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;

import java.util.List;

/**
 * An order kept on the device: its customer, distributor or collector, amount and lines.
 */
public class OrderData {
    private BaseEntityDTO customer;
    private BaseEntityDTO distributor;
    private BaseEntityDTO collector;
    /**
     * Order total as a double. No code here ties it to the detail lines, so callers must keep the
     * two in step.
     */
    private double amount;
    private List<OrderDetailsBaseDTO> details;

    public BaseEntityDTO getCustomer() {
        return customer;
    }

    public void setCustomer(BaseEntityDTO customer) {
        this.customer = customer;
    }

    public BaseEntityDTO getDistributor() {
        return distributor;
    }

    public BaseEntityDTO getCollector() {
        return collector;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * The list is neither copied nor wrapped. It is null until something assigns it.
     */
    public List<OrderDetailsBaseDTO> getDetails() {
        return details;
    }
}
