package utils;

import java.util.Collection;
import java.util.Objects;

/**
 * Null-safe checks on strings, collections and values.
 */
public class CollectionUtils {

    public static boolean isEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> values) {
        return !isEmpty(values);
    }

    public static boolean isEqualIgnoreCase(String first, String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }

    /**
     * A phone number: digits with an optional leading +, at least three digits.
     */
    public static boolean isValidNumber(String value) {
        return value != null && value.trim().matches("\\+?[0-9]{3,}");
    }
}
