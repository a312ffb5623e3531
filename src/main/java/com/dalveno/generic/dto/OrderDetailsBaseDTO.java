package com.dalveno.generic.dto;

/**
 * One order line: the product, its quantity, unit price, unit discount and the line's VAT and
 * total as IdFormatter.calculate works them out.
 */
public class OrderDetailsBaseDTO {
    private ProductDTO product;
    private double quantity;
    private double price;
    private double discount;
    private double vat;
    private double totalAmount;

    public ProductDTO getProduct() { return product; }
    public void setProduct(ProductDTO product) { this.product = product; }
    public Double getQuantity() { return quantity; }
    public void setQuantity(double quantity) { this.quantity = quantity; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public double getDiscount() { return discount; }
    public void setDiscount(double discount) { this.discount = discount; }
    public double getVat() { return vat; }
    public void setVat(double vat) { this.vat = vat; }
    public double getTotalAmount() { return totalAmount; }
    public void setTotalAmount(double totalAmount) { this.totalAmount = totalAmount; }
}
