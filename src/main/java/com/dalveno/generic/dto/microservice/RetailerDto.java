/*
 * Carries the data for creating a retailer as a plain bean with no base class, so it has no id of
 * its own. The market and customer type are referred to only by their ids.
 */
package com.dalveno.generic.dto.microservice;

/**
 * A new retailer as the customer service stores it.
 */
public class RetailerDto {
    private String name;
    private String code;
    private String ownerName;
    private String phone;
    private String address;
    /**
     * These are boxed Double values, so a retailer without a captured position can leave latitude
     * and longitude null rather than 0, which would be a real point.
     */
    private Double latitude;
    private Double longitude;
    /**
     * These are references by id only: this class does not check that the market or customer type
     * exists.
     */
    private Long marketId;
    private Long customerTypeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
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

    public Long getMarketId() {
        return marketId;
    }

    public void setMarketId(Long marketId) {
        this.marketId = marketId;
    }

    public Long getCustomerTypeId() {
        return customerTypeId;
    }

    public void setCustomerTypeId(Long customerTypeId) {
        this.customerTypeId = customerTypeId;
    }
}
