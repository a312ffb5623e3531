/*
 * A customer as the app sends and receives it: identity and contacts, map position, market and
 * type, plus the day's visit marks, the approval state and an asset count. Every field is a boxed
 * or object type, so any of them may be null when not set.
 */
package com.dalveno.generic.dto;

public class CustomerDTO extends BaseEntityDTO {
    /**
     * customerName is display text; customerCode is text held apart from the numeric id in
     * BaseEntityDTO.
     */
    private String customerName;
    private String customerCode;
    /**
     * phone and mobile are separate fields; nothing here fills one from the other.
     */
    private String phone;
    private String address;
    /**
     * Degrees as boxed Double; either may be null, so check both before using the pair as a point.
     */
    private Double latitude;
    private Double longitude;
    /**
     * market is a single market while marketList can hold several; nothing here keeps market
     * inside marketList.
     */
    private MarketDTO market;
    private CustomerTypeDTO customerType;
    private java.util.List<MarketDTO> marketList;
    /**
     * Holds the day's route, plan and visit marks, or null when not set.
     */
    private CustomerInfoDTO customerInfo;
    /**
     * The date of the customer's last order (yyyy-MM-dd), or null.
     */
    private String lastOrderDate;
    /**
     * The image as a string, stored and returned untouched.
     */
    private String image;
    private String mobile;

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

    public java.util.List<MarketDTO> getMarketList() {
        return marketList;
    }

    public void setMarketList(java.util.List<MarketDTO> marketList) {
        this.marketList = marketList;
    }

    public CustomerInfoDTO getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfoDTO customerInfo) {
        this.customerInfo = customerInfo;
    }

    public String getLastOrderDate() {
        return lastOrderDate;
    }

    public void setLastOrderDate(String lastOrderDate) {
        this.lastOrderDate = lastOrderDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The approval state (a ClaimStatus name: PENDING, APPROVED, ...), or null.
     */
    private String approveStatus;
    /**
     * isApproved and approveStatus are set separately, so nothing here keeps the flag and the
     * named state in agreement.
     */
    private Boolean isApproved;

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public Boolean getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
    }

    /**
     * Boxed, so a missing count is null rather than 0.
     */
    private Integer assetCount;

    /** How many assets (fridges, racks) the customer holds. */
    public Integer getAssetCount() {
        return assetCount;
    }

    public void setAssetCount(Integer assetCount) {
        this.assetCount = assetCount;
    }
}
