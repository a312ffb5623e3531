package com.dalveno.generic.dto;

import java.util.List;

/**
 * A product line of a return or a delivery: the product, its quantity and, for serialised products, the serial number.
 */
public class ProductAndSerialDTO {
    private Long productId;
    private String productName;
    private Double quantity;
    private String serialNo;

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
