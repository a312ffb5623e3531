package com.dalveno.generic.dto.microservice;

import java.io.Serializable;

/**
 * A product as the product list service gives it: prices, where it is offered and the brand,
 * group, line and type it belongs to.
 */
public class MyProductListDto implements Serializable {
    private Long id;
    private String name;
    private String code;
    private Double price;
    private Double distributorPrice;
    private Double customerPrice;
    private Boolean primaryOrder;
    private Boolean secondaryOrder;
    private Boolean orderable;
    private ModelDto brand;
    private ModelDto productGroup;
    private ModelDto productLine;
    private ModelDto productType;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public Double getPrice() {
        return price;
    }

    public Double getDistributorPrice() {
        return distributorPrice;
    }

    public Double getCustomerPrice() {
        return customerPrice;
    }

    public Boolean getPrimaryOrder() {
        return primaryOrder;
    }

    public Boolean getSecondaryOrder() {
        return secondaryOrder;
    }

    public Boolean getOrderable() {
        return orderable;
    }

    public ModelDto getBrand() {
        return brand;
    }

    public ModelDto getProductGroup() {
        return productGroup;
    }

    public ModelDto getProductLine() {
        return productLine;
    }

    public ModelDto getProductType() {
        return productType;
    }

    /**
     * Names the brand, group, line or type by its id.
     */
    public static class ModelDto implements Serializable {
        private Long id;

        public Long getId() {
            return id;
        }
    }
}
