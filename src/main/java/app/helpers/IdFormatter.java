package app.helpers;

import android.content.Context;

import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import plan.RoutePlanItem;
import utils.DateUtils;
import utils.PrefStore;

/**
 * Keeps the day's orders for the customer list's schedule loaders (sync.ScheduleLoader and
 * sync.SecondaryScheduleLoader): each order as its customer id and amount, with today's date.
 */
public class IdFormatter {
    public static final String PREF_SECONDARY_ORDERS = "PREF_TODAY_SECONDARY_ORDERS";
    public static final String PREF_DEALER_ORDERS = "PREF_TODAY_RETAILER_TO_DEALER_ORDERS";
    public static final String PREF_ORDERS_DATE_SUFFIX = "_DATE";

    /**
     * Replaces the saved orders of one kind: retailer-to-dealer orders (RetailerToDealerOrderDTO)
     * when forDealer is true, else secondary orders (FenroBexDTO). Orders without a customer are
     * skipped; a null list saves none.
     */
    public static void saveOrderIds(Context context, List<?> orders, boolean forDealer) {
        List<RoutePlanItem> items = new ArrayList<>();
        if (orders != null) {
            for (Object order : orders) {
                RoutePlanItem item = new RoutePlanItem();
                if (order instanceof RetailerToDealerOrderDTO) {
                    RetailerToDealerOrderDTO dto = (RetailerToDealerOrderDTO) order;
                    item.setCustomer(idOnly(dto.getCustomer()));
                    item.setAmount(dto.getTotalAmount());
                    item.setApproveStatus(dto.getApproveStatus());
                    item.setComplete(dto.getIsComplete());
                } else if (order instanceof FenroBexDTO) {
                    FenroBexDTO dto = (FenroBexDTO) order;
                    item.setCustomer(idOnly(dto.getCustomer()));
                    item.setAmount(dto.getTotalAmount());
                    item.setApproveStatus(dto.getApproveStatus());
                    item.setComplete(dto.getIsComplete());
                }
                if (item.getCustomer() != null) {
                    items.add(item);
                }
            }
        }
        String key = forDealer ? PREF_DEALER_ORDERS : PREF_SECONDARY_ORDERS;
        PrefStore.putString(context, key, new Gson().toJson(items));
        PrefStore.putString(context, key + PREF_ORDERS_DATE_SUFFIX, DateUtils.formatDate(Calendar.getInstance()));
    }

    private static BaseEntityDTO idOnly(BaseEntityDTO customer) {
        if (customer == null || customer.getId() == null) return null;
        BaseEntityDTO ref = new BaseEntityDTO();
        ref.setId(customer.getId());
        return ref;
    }

    /*
     * The stored id format settings, each part (format, prefix, sequence, separator) as the last
     * value taken (cache) and as configured (settings); PrefsReset clears them all.
     */
    public static void clearFormatCache(Context context) {
        PrefStore.remove(context, "PREF_ID_FORMAT_CACHE");
    }

    public static void clearFormatSettings(Context context) {
        PrefStore.remove(context, "PREF_ID_FORMAT_SETTINGS");
    }

    public static void clearPrefixCache(Context context) {
        PrefStore.remove(context, "PREF_ID_PREFIX_CACHE");
    }

    public static void clearPrefixSettings(Context context) {
        PrefStore.remove(context, "PREF_ID_PREFIX_SETTINGS");
    }

    public static void clearSequenceCache(Context context) {
        PrefStore.remove(context, "PREF_ID_SEQUENCE_CACHE");
    }

    public static void clearSequenceSettings(Context context) {
        PrefStore.remove(context, "PREF_ID_SEQUENCE_SETTINGS");
    }

    public static void clearSeparatorCache(Context context) {
        PrefStore.remove(context, "PREF_ID_SEPARATOR_CACHE");
    }

    public static void clearSeparatorSettings(Context context) {
        PrefStore.remove(context, "PREF_ID_SEPARATOR_SETTINGS");
    }

    /** The name an order's downloaded file is kept under. */
    public static String toFileName(Long orderId) {
        return "order_" + orderId + ".pdf";
    }

    /**
     * Prices one order line in place and returns it: the unit price is the product's distributor
     * or customer price (else its price); the unit discount counts only when discounts are on
     * (showDiscount only decides what the screen shows); VAT at the product's rate is taken on
     * the declared price, or on the discounted price, or not at all; a quantity that may not be
     * fractional is rounded down. Total = (price - discount) x quantity + VAT, to two decimals.
     */
    public static com.dalveno.generic.dto.OrderDetailsBaseDTO calculate(com.dalveno.generic.dto.OrderDetailsBaseDTO line,
            boolean distributorOrder, boolean dealerOrder, boolean discountEnabled, boolean vatOnDeclaredPrice,
            boolean vatOnDiscountedPrice, boolean showDiscount, boolean quantityNotFractional) {
        com.dalveno.generic.dto.ProductDTO product = line.getProduct();
        Double declared = distributorOrder ? product.getDistributorPrice() : product.getCustomerPrice();
        double price = declared != null ? declared : product.getPrice() != null ? product.getPrice() : 0d;
        double quantity = quantityNotFractional ? Math.floor(line.getQuantity()) : line.getQuantity();
        double discount = discountEnabled ? line.getDiscount() : 0d;
        double rate = product.getVatRate() != null ? product.getVatRate() : 0d;
        double vatBase = vatOnDeclaredPrice ? price : vatOnDiscountedPrice ? price - discount : 0d;
        double vat = Math.round(vatBase * rate / 100d * quantity * 100d) / 100d;
        line.setQuantity(quantity);
        line.setPrice(price);
        line.setDiscount(discount);
        line.setVat(vat);
        line.setTotalAmount(Math.round(((price - discount) * quantity + vat) * 100d) / 100d);
        return line;
    }

    /**
     * The line's total as the order summary counts it: calculate with a sub-total taken with
     * discount, fractional quantities kept.
     */
    public static double calculateLineTotal(com.dalveno.generic.dto.OrderDetailsBaseDTO line, boolean distributorOrder,
            boolean dealerOrder, boolean discountEnabled, boolean vatOnDeclaredPrice, boolean vatOnDiscountedPrice,
            boolean subTotalWithDiscount) {
        return calculate(line, distributorOrder, dealerOrder, discountEnabled, vatOnDeclaredPrice, vatOnDiscountedPrice,
                subTotalWithDiscount, false).getTotalAmount();
    }
}
