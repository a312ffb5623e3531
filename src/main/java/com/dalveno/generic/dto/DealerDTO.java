/*
 * A dealer with name, code, phone, address, type and image, and the id from BaseEntityDTO.
 */
package com.dalveno.generic.dto;

/**
 * A dealer as the dealer list delivers it.
 */
public class DealerDTO extends BaseEntityDTO {
    private String name;
    /**
     * code is text kept apart from the numeric id.
     */
    private String code;
    private String phone;
    private String address;
    /**
     * dealerType and image have getters but no setters, so code can read them but not set them
     * through this class.
     */
    private DealerTypeDTO dealerType;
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

    public DealerTypeDTO getDealerType() {
        return dealerType;
    }

    public String getImage() {
        return image;
    }
}
