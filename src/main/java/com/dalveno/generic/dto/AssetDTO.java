/*
 * An asset's name, code and serial number, tied to the customer that holds it.
 */
package com.dalveno.generic.dto;

/**
 * An asset placed at a customer, such as a cooler or a display rack.
 */
public class AssetDTO extends BaseEntityDTO {
    private String assetName;
    private String assetCode;
    /**
     * assetCode and serialNumber are separate free-text fields with no format check in this class.
     */
    private String serialNumber;
    /**
     * Refers to the holding customer by id only, rather than nesting a CustomerDTO.
     */
    private Long customerId;

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }
}
