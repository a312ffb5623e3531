/*
 * A distributor with name, code, phone, address, map position, market, type and image. It mirrors
 * the identity, position and market fields of CustomerDTO but has no visit marks, approval state
 * or asset count.
 */
package com.dalveno.generic.dto;

public class DistributorDTO extends BaseEntityDTO {
    private String name;
    private String code;
    private String phone;
    private String address;
    /**
     * Degrees as boxed Double; either may be null, so check both before plotting the point or
     * measuring a distance.
     */
    private Double latitude;
    private Double longitude;
    /**
     * A single market beside marketList, which can hold several; nothing here keeps the one inside
     * the other.
     */
    private MarketDTO market;
    private DistributorTypeDTO distributorType;
    private java.util.List<MarketDTO> marketList;
    /**
     * image has a getter but no setter, so it can be read but not set through this class.
     */
    private String image;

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

    public DistributorTypeDTO getDistributorType() {
        return distributorType;
    }

    public void setDistributorType(DistributorTypeDTO distributorType) {
        this.distributorType = distributorType;
    }

    public java.util.List<MarketDTO> getMarketList() {
        return marketList;
    }

    public void setMarketList(java.util.List<MarketDTO> marketList) {
        this.marketList = marketList;
    }

    public String getImage() {
        return image;
    }
}
