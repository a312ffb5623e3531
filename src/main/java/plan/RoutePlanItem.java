package plan;

import com.dalveno.generic.dto.BaseEntityDTO;

import java.io.Serializable;

/**
 * One of the day's orders as the customer list sums it: the customer, the order amount, its
 * approve status and whether it is complete.
 */
public class RoutePlanItem implements Serializable {
    private BaseEntityDTO customer;
    private Double amount;
    private String approveStatus;
    private Boolean complete;

    public BaseEntityDTO getCustomer() {
        return customer;
    }

    public void setCustomer(BaseEntityDTO customer) {
        this.customer = customer;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public Boolean getComplete() {
        return complete;
    }

    public void setComplete(Boolean complete) {
        this.complete = complete;
    }
}
