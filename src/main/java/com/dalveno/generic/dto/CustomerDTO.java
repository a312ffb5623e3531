package com.dalveno.generic.dto;

public class CustomerDTO extends BaseEntityDTO {
    private String customerName;
    private String customerCode;
    private String phone;
    private String address;
    private Double latitude;
    private Double longitude;
    private MarketDTO market;
    private CustomerTypeDTO customerType;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public CustomerTypeDTO getCustomerType() {
        return customerType;
    }

    public void setCustomerType(CustomerTypeDTO customerType) {
        this.customerType = customerType;
    }
}
