/*
 * Holds one customer row of the paged customer list: name, code, owner, phone, address,
 * coordinates and approval status, with its market and customer type as nested id-and-name types.
 * Every field has a getter/setter pair. The row's id comes from BaseEntityDTO, as each nested
 * type's does.
 */
package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

/**
 * A customer (retailer) as the paged customer list delivers it.
 */
public class MyRetailerListDto extends BaseEntityDTO {
    private String name;
    private String code;
    private String ownerName;
    /**
     * Stored as given. No format is checked here.
     */
    private String phone;
    private String address;
    /**
     * Boxed Double, so it is null when the customer has no location. Callers must check both
     * coordinates before plotting.
     */
    private Double latitude;
    private Double longitude;
    /**
     * A ClaimStatus name, e.g. APPROVED.
     */
    private String approveStatus;
    /**
     * Uses this class's own nested MarketModelDto, which carries only an id and a name. It is a
     * different type from the one in MyCurrentSecRoutPlanWithCountDto.
     */
    private MarketModelDto market;
    /**
     * May be null. The getter returns it as stored.
     */
    private CustomerTypeModelDto customerType;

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

    public String getApproveStatus() {
        return approveStatus;
    }

    /**
     * Takes any string. Nothing here checks that it names a real status, and comparing it with a
     * status name is an exact string match unless the caller chooses otherwise.
     */
    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public MarketModelDto getMarket() {
        return market;
    }

    public void setMarket(MarketModelDto market) {
        this.market = market;
    }

    public CustomerTypeModelDto getCustomerType() {
        return customerType;
    }

    public void setCustomerType(CustomerTypeModelDto customerType) {
        this.customerType = customerType;
    }

    /**
     * The market the customer belongs to.
     */
    public static class MarketModelDto extends BaseEntityDTO {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The customer's type.
     */
    public static class CustomerTypeModelDto extends BaseEntityDTO {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
