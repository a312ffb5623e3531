package com.dalveno.generic.dto;

import java.util.List;

/**
 * One market of a day's route plan, with the customers to visit there.
 */
public class ZaltaRoDetailDTO extends BaseEntityDTO {
    private MarketDTO market;
    private Integer customerCount;
    private List<ZaltaRoDetailCustomerDTO> customerList;

    public MarketDTO getMarket() {
        return market;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public Integer getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(Integer customerCount) {
        this.customerCount = customerCount;
    }

    public List<ZaltaRoDetailCustomerDTO> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<ZaltaRoDetailCustomerDTO> customerList) {
        this.customerList = customerList;
    }
}
