/*
 * Describes a product as a base entity in four groups of fields. The first group is name and code.
 * The second covers ordering values: prices, unit discount, VAT rate and unit name. The third
 * holds detail-screen prices and VAT per tier, availability flags, discount ranges, description
 * and images. The fourth is the brand, group, type and line. Only the first two groups have
 * setters; the detail and classification fields have getters only, so no method here assigns them.
 * Equality and hash code depend only on the id inherited from BaseEntityDTO, so two instances that
 * differ in every other field are still equal when their ids match.
 */
package com.dalveno.generic.dto;

/**
 * A product, by name and code.
 */
public class ProductDTO extends BaseEntityDTO {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Unlike the detail and classification fields, these ordering values have setters, so a caller
     * can build or adjust a product for an order line.
     */
    private Double price;
    private Double distributorPrice;
    private Double customerPrice;
    private Double discount;
    private Double vatRate;
    private String unitName;

    public void setName(String name) { this.name = name; }
    public void setCode(String code) { this.code = code; }
    public Double getPrice() { return price; }
    public void setPrice(Double price) { this.price = price; }
    public Double getDistributorPrice() { return distributorPrice; }
    public void setDistributorPrice(Double distributorPrice) { this.distributorPrice = distributorPrice; }
    public Double getCustomerPrice() { return customerPrice; }
    public void setCustomerPrice(Double customerPrice) { this.customerPrice = customerPrice; }
    /** The unit discount (an amount), or null. */
    public Double getDiscount() { return discount; }
    public void setDiscount(Double discount) { this.discount = discount; }
    /** VAT in percent, or null. */
    public Double getVatRate() { return vatRate; }
    public void setVatRate(Double vatRate) { this.vatRate = vatRate; }
    public String getUnitName() { return unitName; }
    public void setUnitName(String unitName) { this.unitName = unitName; }

    // Details of the product screen: prices and VAT per tier, where it may be ordered, the
    // discounts per tier (percent and amount), the description and the images.
    private Double maxRetailPrice;
    private Double tradePrice;
    /**
     * vat, dealerVat and rpVat are stored apart from vatRate. Each tier's price carries its own
     * VAT value, and nothing here derives one value from another.
     */
    private Double vat;
    private Double dealerPrice;
    private Double dealerVat;
    private Double retailerPrice;
    private Double rpVat;
    private Boolean availableForPrimaryOrder;
    private Boolean availableForDealerOrder;
    private Boolean availableForFenroBex;
    /**
     * The discount ranges come as min, max and default triples. The plain ones cover the general,
     * distributor and dealer tiers; the Amount ones cover the distributor, dealer and retailer
     * tiers. Each triple is stored as given, with no check that min ≤ default ≤ max.
     */
    private Double minDiscount;
    private Double maxDiscount;
    private Double defaultDiscount;
    private Double minDiscountForDistributor;
    private Double maxDiscountForDistributor;
    private Double defaultDiscountForDistributor;
    private Double minDiscountForDealer;
    private Double maxDiscountForDealer;
    private Double defaultDiscountForDealer;
    private Double minDiscountAmountForDistributor;
    private Double maxDiscountAmountForDistributor;
    private Double defaultDiscountAmountForDistributor;
    private Double minDiscountAmountForDealer;
    private Double maxDiscountAmountForDealer;
    private Double defaultDiscountAmountForDealer;
    private Double minDiscountAmountForRetailer;
    private Double maxDiscountAmountForRetailer;
    private Double defaultDiscountAmountForRetailer;
    private String description;
    /**
     * image holds a single path, separate from imageList. The two fields are independent, and
     * neither is derived from the other.
     */
    private String image;
    private java.util.List<ProductImageDTO> imageList;
    public Double getMaxRetailPrice() { return maxRetailPrice; }
    public Double getTradePrice() { return tradePrice; }
    public Double getVat() { return vat; }
    public Double getDealerPrice() { return dealerPrice; }
    public Double getDealerVat() { return dealerVat; }
    public Double getRetailerPrice() { return retailerPrice; }
    /**
     * The getter is named getRPVat, so bean-style property mapping sees the property as RPVat
     * rather than rpVat.
     */
    public Double getRPVat() { return rpVat; }
    /**
     * The flags are boxed Booleans, so null is a third state beside true and false. Callers must
     * handle it before unboxing.
     */
    public Boolean getAvailableForPrimaryOrder() { return availableForPrimaryOrder; }
    public Boolean getAvailableForDealerOrder() { return availableForDealerOrder; }
    public Boolean getAvailableForFenroBex() { return availableForFenroBex; }
    public Double getMinDiscount() { return minDiscount; }
    public Double getMaxDiscount() { return maxDiscount; }
    public Double getDefaultDiscount() { return defaultDiscount; }
    public Double getMinDiscountForDistributor() { return minDiscountForDistributor; }
    public Double getMaxDiscountForDistributor() { return maxDiscountForDistributor; }
    public Double getDefaultDiscountForDistributor() { return defaultDiscountForDistributor; }
    public Double getMinDiscountForDealer() { return minDiscountForDealer; }
    public Double getMaxDiscountForDealer() { return maxDiscountForDealer; }
    public Double getDefaultDiscountForDealer() { return defaultDiscountForDealer; }
    public Double getMinDiscountAmountForDistributor() { return minDiscountAmountForDistributor; }
    public Double getMaxDiscountAmountForDistributor() { return maxDiscountAmountForDistributor; }
    public Double getDefaultDiscountAmountForDistributor() { return defaultDiscountAmountForDistributor; }
    public Double getMinDiscountAmountForDealer() { return minDiscountAmountForDealer; }
    public Double getMaxDiscountAmountForDealer() { return maxDiscountAmountForDealer; }
    public Double getDefaultDiscountAmountForDealer() { return defaultDiscountAmountForDealer; }
    public Double getMinDiscountAmountForRetailer() { return minDiscountAmountForRetailer; }
    public Double getMaxDiscountAmountForRetailer() { return maxDiscountAmountForRetailer; }
    public Double getDefaultDiscountAmountForRetailer() { return defaultDiscountAmountForRetailer; }
    public String getDescription() { return description; }
    public String getImage() { return image; }
    public java.util.List<ProductImageDTO> getImageList() { return imageList; }

    /**
     * Each classification reference may be null and has a getter only.
     */
    private BrandDTO productBrand;
    private ProductGroupDTO productGroup;
    private ProductTypeDTO productType;
    private ProductLineDTO productLine;
    public BrandDTO getProductBrand() { return productBrand; }
    public ProductGroupDTO getProductGroup() { return productGroup; }
    public ProductTypeDTO getProductType() { return productType; }
    public ProductLineDTO getProductLine() { return productLine; }

    /** The product's id, as the details screen asks for it. */
    public Long getProductId() { return getId(); }

    /** Products are the same product when their ids are. */
    @Override
    public boolean equals(Object other) {
        // Any object that is not a ProductDTO, including null, is unequal. A product whose id is
        // null is unequal to every object, itself included. Because of instanceof, a subclass
        // instance can equal a ProductDTO with the same id. For example, ids 7 and 7 compare
        // equal, while 7 and 8 do not.
        return other instanceof ProductDTO && getId() != null && getId().equals(((ProductDTO) other).getId());
    }

    @Override
    public int hashCode() {
        // The hash stays consistent with equals, since equal ids give equal Long hashes. A null id
        // hashes to 0, and id 7 hashes to (int)(7 ^ (7 >>> 32)) = 7.
        return getId() == null ? 0 : getId().hashCode();
    }
}
