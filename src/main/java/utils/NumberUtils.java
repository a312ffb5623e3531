package utils;

import java.text.DecimalFormat;

/**
 * Numbers as the screens show them.
 */
public class NumberUtils {

    /**
     * Grouped with at most two decimals, e.g. 12500.5 -> "12,500.5"; null -> "0".
     */
    public static String formatNumber(Double value) {
        return new DecimalFormat("#,##0.##").format(value == null ? 0d : value);
    }

    /**
     * Grouped with two decimals, e.g. 12500.5 -> "12,500.50"; null -> "0.00".
     */
    public static String formatAmount(Double value) {
        return new DecimalFormat("#,##0.00").format(value == null ? 0d : value);
    }

    /**
     * Grouped with at most two decimals, as formatNumber.
     */
    public static String format(Double value) {
        return formatNumber(value);
    }
}
