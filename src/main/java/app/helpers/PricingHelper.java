package app.helpers;

import com.dalveno.generic.dto.ProductDTO;

import entity.OrderProduct;

/** Per-product pricing parts of an order line. */
public class PricingHelper {
    /** The unit discount of the product; 0 when discounts are off or it has none. */
    public static double calculateDiscount(ProductDTO product, boolean distributorOrder, boolean dealerOrder,
                                           boolean discountEnabled) {
        if (!discountEnabled || product == null || product.getDiscount() == null) return 0d;
        return product.getDiscount();
    }

    /** The product's image path; products held for orders carry none. */
    public static String getImagePath(OrderProduct product) {
        return null;
    }

    /** The path of a product's main image, or null. */
    public static String getImagePath(com.dalveno.generic.dto.ProductDTO product) {
        return product.getImage();
    }

    /** The unit the product is counted in, or null. */
    public static String getUnitName(ProductDTO product, boolean distributorOrder, boolean dealerOrder) {
        return product == null ? null : product.getUnitName();
    }
}
