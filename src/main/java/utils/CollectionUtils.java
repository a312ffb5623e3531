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

    /**
     * Whether a reply's request code is the one a loader declares.
     */
    public static boolean isSameRequest(Integer requestCode, Integer expected) {
        return requestCode != null && requestCode.equals(expected);
    }

    /**
     * Only Boolean.TRUE is true; null is not.
     */
    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }

    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * The trimmed text, or null when it is blank.
     */
    public static String extractValue(String value) {
        return isNotBlank(value) ? value.trim() : null;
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
