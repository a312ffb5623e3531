/*
 * Models one secondary order: its customer and distributor as id-and-name References, its lines as
 * FenroBexItemDto and its totals. The outer class and Reference have getters only. FenroBexItemDto
 * also has a constructor that takes a product id and a quantity and builds a Reference holding
 * just that id, so a line can be made from those two values.
 */
package com.dalveno.generic.dto.akijPlastics;

import java.util.List;

/** One secondary order as the order service returns it: its lines and totals. */
public class FenroBexDto {
    private Long id;
    private String orderNo;
    private Reference customer;
    /**
     * Both this bare id and the distributor Reference are kept. Nothing here keeps them equal.
     */
    private Long distributorId;
    private Reference distributor;
    private String approveStatus;
    private String orderDate;
    private List<FenroBexItemDto> items;
    /**
     * Primitive doubles, so a total missing from the data reads as 0.0, not null.
     */
    private double subTotal;
    private double vatTotal;
    private double discountTotal;
    private double totalAmount;

    public Long getId() { return id; }
    public String getOrderNo() { return orderNo; }
    public Reference getCustomer() { return customer; }
    public Long getDistributorId() { return distributorId; }
    public Reference getDistributor() { return distributor; }
    public String getApproveStatus() { return approveStatus; }
    public String getOrderDate() { return orderDate; }
    public List<FenroBexItemDto> getItems() { return items; }
    public double getSubTotal() { return subTotal; }
    public double getVatTotal() { return vatTotal; }
    public double getDiscountTotal() { return discountTotal; }
    public double getTotalAmount() { return totalAmount; }

    /** One order line. */
    public static class FenroBexItemDto {
        private Reference product;
        private double quantity;
        private double price;
        private double discount;
        private double discountTotal;
        private double vat;
        private double totalAmount;

        public FenroBexItemDto() {
        }

        /**
         * Sets only the product id and the quantity. Price, discount, vat and totals stay 0.0, and
         * the product name stays null.
         */
        public FenroBexItemDto(Long productId, double quantity) {
            this.product = new Reference();
            // Writes Reference's private id directly. Java allows this because both classes are
            // nested in FenroBexDto, and Reference has no setter.
            this.product.id = productId;
            this.quantity = quantity;
        }

        public Reference getProduct() { return product; }
        public double getQuantity() { return quantity; }
        public double getPrice() { return price; }
        public double getDiscount() { return discount; }
        public double getDiscountTotal() { return discountTotal; }
        public double getVat() { return vat; }
        public double getTotalAmount() { return totalAmount; }
    }

    /** A product, customer or distributor as its id and name. */
    public static class Reference {
        private Long id;
        private String name;

        public Long getId() { return id; }
        public String getName() { return name; }
    }
}
