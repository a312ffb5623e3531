/*
 * Maps one row of the Room table order_products, holding what the order screens need for each
 * product: three prices, the four filter ids, and flags saying which order kinds may offer it. The
 * campaign list rides along unstored, so a product read back from the table has it null until
 * something sets it. Each accessor stores or returns its field as set, and no price is picked or
 * computed here.
 */
package entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A product that can be ordered, with its prices and the four filter keys the order screens
 * narrow by: the ids of its CampaignData, Category, Brand and RetailerStock rows.
 */
@Entity(tableName = "order_products")
public class OrderProduct implements Serializable {
    @PrimaryKey
    private Long id;
    private String name;
    private String code;
    /**
     * Three separate prices are kept side by side; nothing here chooses among them, so the caller
     * decides which one an order uses.
     */
    private Double price;
    private Double distributorPrice;
    private Double customerPrice;
    /**
     * Boxed ids: a product with no brand, for example, reads null here.
     */
    private Long campaignDataId;
    private Long categoryId;
    private Long brandId;
    private Long retailerStockId;
    /** Offered in primary (distributor) orders. */
    private boolean primaryOrder;
    /** Offered in secondary (retailer) orders. */
    private boolean secondaryOrder;
    /**
     * Unlike the two primitive flags, which default to false, orderable is boxed and can also be
     * null, giving three states.
     */
    private Boolean orderable;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getDistributorPrice() {
        return distributorPrice;
    }

    public void setDistributorPrice(Double distributorPrice) {
        this.distributorPrice = distributorPrice;
    }

    public Double getCustomerPrice() {
        return customerPrice;
    }

    public void setCustomerPrice(Double customerPrice) {
        this.customerPrice = customerPrice;
    }

    public Long getCampaignDataId() {
        return campaignDataId;
    }

    public void setCampaignDataId(Long campaignDataId) {
        this.campaignDataId = campaignDataId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public Long getRetailerStockId() {
        return retailerStockId;
    }

    public void setRetailerStockId(Long retailerStockId) {
        this.retailerStockId = retailerStockId;
    }

    public boolean isPrimaryOrder() {
        return primaryOrder;
    }

    public void setPrimaryOrder(boolean primaryOrder) {
        this.primaryOrder = primaryOrder;
    }

    public boolean isSecondaryOrder() {
        return secondaryOrder;
    }

    public void setSecondaryOrder(boolean secondaryOrder) {
        this.secondaryOrder = secondaryOrder;
    }

    public Boolean getOrderable() {
        return orderable;
    }

    public void setOrderable(Boolean orderable) {
        this.orderable = orderable;
    }

    /** The campaigns running on the product; not stored. */
    @Ignore
    private java.util.List<model.CampaignInfo> campaigns;

    /**
     * Returns null for a product loaded from the table, since the field is ignored by Room and
     * never filled by it.
     */
    public java.util.List<model.CampaignInfo> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(java.util.List<model.CampaignInfo> campaigns) {
        this.campaigns = campaigns;
    }
}
