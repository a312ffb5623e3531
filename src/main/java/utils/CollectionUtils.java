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
}
