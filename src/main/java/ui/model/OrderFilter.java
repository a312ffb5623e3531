package ui.model;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;
import java.util.Calendar;

/**
 * What an order list is narrowed to: a date range and, when chosen, approval, order type,
 * completion, distributor, market, payment type and user. A null value does not narrow.
 */
public class OrderFilter implements Serializable {
    private Calendar fromDate;
    private Calendar toDate;
    private String approveFilter;
    private String orderType;
    private Boolean isComplete;
    private DistributorDTO distributor;
    private MarketDTO market;
    private String paymentType;
    private Boolean subordinatesOnly;
    private Long userId;
    private com.dalveno.generic.dto.CustomerDTO customer;

    public Calendar getFromDate() {
        return fromDate;
    }

    public void setFromDate(Calendar fromDate) {
        this.fromDate = fromDate;
    }

    public Calendar getToDate() {
        return toDate;
    }

    public void setToDate(Calendar toDate) {
        this.toDate = toDate;
    }

    public String getApproveFilter() {
        return approveFilter;
    }

    public String getOrderType() {
        return orderType;
    }

    public Boolean getIsComplete() {
        return isComplete;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public Boolean getSubordinatesOnly() {
        return subordinatesOnly;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * The approve status to keep (a ClaimStatus name); it is the filter's approveFilter.
     */
    public void setStatus(String status) {
        this.approveFilter = status;
    }

    /** The retailer the order reports are narrowed to, when chosen. */
    public com.dalveno.generic.dto.CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(com.dalveno.generic.dto.CustomerDTO customer) {
        this.customer = customer;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }
}
