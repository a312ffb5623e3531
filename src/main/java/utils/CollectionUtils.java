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

    /** As parseIdList. */
    public static java.util.List<Long> csvToLongList(String csv) {
        return parseIdList(csv);
    }

    /** As join. */
    public static String toCsv(java.util.List<?> values) {
        return join(values);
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

    /**
     * A missing or zero point: either coordinate null, or both 0.
     */
    public static boolean isLocationEmpty(Double latitude, Double longitude) {
        return latitude == null || longitude == null || (latitude == 0d && longitude == 0d);
    }

    public static boolean isPositive(Long value) {
        return value != null && value > 0;
    }

    /**
     * Whether the text has at least one character.
     */
    public static boolean hasText(String value) {
        return !isEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean hasItems(Collection<?> values) {
        return !isEmpty(values);
    }

    /**
     * The values joined with commas, e.g. [3, 7] gives "3,7"; null gives "".
     */
    public static String join(java.util.List<?> values) {
        StringBuilder joined = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                if (joined.length() > 0) joined.append(',');
                joined.append(value);
            }
        }
        return joined.toString();
    }

    /**
     * No usable position: either coordinate null, or both 0.
     */
    public static boolean isLocationMissing(Double latitude, Double longitude) {
        return latitude == null || longitude == null || (latitude == 0d && longitude == 0d);
    }

    /**
     * Not a position: a null coordinate, both 0, or outside -90..90 / -180..180.
     */
    public static boolean isInvalidLocation(Double latitude, Double longitude) {
        return isLocationMissing(latitude, longitude) || Math.abs(latitude) > 90 || Math.abs(longitude) > 180;
    }

    /**
     * Great-circle distance in metres between (lat1, lon1) and (lat2, lon2); note the argument
     * order: both latitudes, then both longitudes. Null when any coordinate is null.
     */
    public static Double getDistanceInMeter(Double lat1, Double lat2, Double lon1, Double lon2) {
        if (lat1 == null || lat2 == null || lon1 == null || lon2 == null) return null;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000d * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static boolean isBlank(String value) {
        return !isNotBlank(value);
    }

    /**
     * Whether the first is greater than the second; false when either is null.
     */
    public static boolean isGreater(Double value, Double than) {
        return value != null && than != null && value > than;
    }

    /**
     * The image address to load, or null when there is none (Picasso takes null, not "").
     */
    public static String toImageUrl(String image) {
        return isNotBlank(image) ? image.trim() : null;
    }

    /**
     * Whether the text is a JSON object or array.
     */
    public static boolean isValidJson(String text) {
        if (isEmpty(text)) return false;
        try {
            com.google.gson.JsonElement element = new com.google.gson.JsonParser().parse(text);
            return element.isJsonObject() || element.isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * A count with thousands separators, e.g. 12345 as "12,345".
     */
    public static String formatInt(int value) {
        return String.format(java.util.Locale.US, "%,d", value);
    }

    public static String formatLong(long value) {
        return String.format(java.util.Locale.US, "%,d", value);
    }

    /**
     * Compares dotted version names part by part as numbers: 1 when the first is newer, -1 when it
     * is older, 0 when they are the same ("2.67.10" is newer than "2.67.6"; a missing part counts
     * as 0, and a part that is not a number as 0). A null version is older than any other.
     */
    public static int compareVersions(String first, String second) {
        if (first == null || second == null) return first == null ? (second == null ? 0 : -1) : 1;
        String[] a = first.trim().split("\\.");
        String[] b = second.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? versionPart(a[i]) : 0;
            long y = i < b.length ? versionPart(b[i]) : 0;
            if (x != y) return x > y ? 1 : -1;
        }
        return 0;
    }

    private static long versionPart(String part) {
        try {
            return Long.parseLong(part.replaceAll("[^0-9].*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Same as isSameRequest: whether a reply's request code is the one a task declares. */
    public static boolean isSameAction(Integer requestCode, Integer expected) {
        return isSameRequest(requestCode, expected);
    }

    /** Whether either coordinate is missing. */
    public static boolean isNullPair(Double first, Double second) {
        return first == null || second == null;
    }

    /** Whether two numbers differ. */
    public static boolean isDifferent(double first, double second) {
        return Double.compare(first, second) != 0;
    }

    /** Whether a figure is given and not zero. */
    public static boolean hasValue(Double value) {
        return value != null && value != 0;
    }

    /**
     * A new list of the first list's items followed by the second's; a null list counts as empty.
     */
    public static <T> java.util.List<T> merge(java.util.List<T> first, java.util.List<T> second) {
        java.util.List<T> merged = new java.util.ArrayList<>();
        if (first != null) merged.addAll(first);
        if (second != null) merged.addAll(second);
        return merged;
    }

    /**
     * Whether both coordinates are given and not both zero.
     */
    public static boolean hasCoordinates(Double latitude, Double longitude) {
        return latitude != null && longitude != null && !(latitude == 0 && longitude == 0);
    }

    /** True when the text holds the part, ignoring case; false when either is null. */
    public static boolean containsText(String text, String part) {
        return text != null && part != null && text.toLowerCase().contains(part.toLowerCase());
    }

    /** As containsText. */
    public static boolean contains(String text, String part) {
        return containsText(text, part);
    }

    /** True when both are the same text ignoring case; false when either is null. */
    public static boolean isSameText(String first, String second) {
        return first != null && first.equalsIgnoreCase(second);
    }

    /** The full address of an image path, as toImageUrl gives it. */
    public static String getImageUrl(String image) {
        return toImageUrl(image);
    }

    /** Whether a flag is set and false. */
    public static boolean isFalse(Boolean value) {
        return Boolean.FALSE.equals(value);
    }

    /** Distance in metres between two points, latitudes first; null when any is null. */
    public static Double getDistance(Double lat1, Double lat2, Double lon1, Double lon2) {
        return getDistanceInMeter(lat1, lat2, lon1, lon2);
    }

    /** As getDistance. */
    public static Double calculateDistance(Double lat1, Double lat2, Double lon1, Double lon2) {
        return getDistanceInMeter(lat1, lat2, lon1, lon2);
    }

    /** As isLocationMissing. */
    public static boolean isMissingLocation(Double latitude, Double longitude) {
        return isLocationMissing(latitude, longitude);
    }

    /** As isSameRequest. */
    public static boolean isSame(Integer requestCode, Integer expected) {
        return isSameRequest(requestCode, expected);
    }

    /** Both ids set and equal. */
    public static boolean isSameId(Long first, Long second) {
        return first != null && first.equals(second);
    }

    /** As isBlank. */
    public static boolean isEmptyText(String value) {
        return isBlank(value);
    }

    /** As isNotBlank. */
    public static boolean isNotEmptyText(String value) {
        return isNotBlank(value);
    }

    /** True for null and false. */
    public static boolean isNullOrFalse(Boolean value) {
        return !Boolean.TRUE.equals(value);
    }

    public static boolean isGreaterThan(double value, double than) {
        return value > than;
    }

    /** The numbers of a comma-separated id list ("4, 7" -> [4, 7]); others skipped; empty for null. */
    public static java.util.List<Long> parseIdList(String text) {
        java.util.List<Long> ids = new java.util.ArrayList<>();
        if (text == null) return ids;
        for (String part : text.split(",")) {
            try {
                ids.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return ids;
    }

    /** The image address as a Uri; null for a blank one. */
    public static android.net.Uri parseUri(String text) {
        return isBlank(text) ? null : android.net.Uri.parse(text);
    }

    /** As UiUtils.formatAmount. */
    public static String formatAmount(Double amount) {
        return util.UiUtils.formatAmount(amount);
    }

    /** As getDistance: metres between two points, latitudes first; null when any is null. */
    public static Double distanceBetween(Double lat1, Double lat2, Double lon1, Double lon2) {
        return getDistanceInMeter(lat1, lat2, lon1, lon2);
    }

    public static boolean isEqualDouble(double first, double second) {
        return Double.compare(first, second) == 0;
    }

    /** As isLocationMissing. */
    public static boolean hasNoLocation(Double latitude, Double longitude) {
        return isLocationMissing(latitude, longitude);
    }

    /** As isSameRequest. */
    public static boolean isSameType(Integer requestCode, Integer expected) {
        return isSameRequest(requestCode, expected);
    }

    /** The text trimmed, or null when it is null or blank. */
    /** True when the value differs from the given zero by more than rounding. */
    public static boolean isNonZero(double value, double zero) {
        return Math.abs(value - zero) > 1e-9;
    }

    /** As isTrue. */
    public static boolean isChecked(Boolean value) {
        return isTrue(value);
    }

    /** As isTrue. */
    public static boolean isEnabled(Boolean value) {
        return isTrue(value);
    }

    /** True for an http(s) address. */
    public static boolean isUrl(String value) {
        return value != null && (value.trim().startsWith("http://") || value.trim().startsWith("https://"));
    }

    /** The whole number in the text; null for blank or non-numeric text. */
    public static Integer toInt(String value) {
        try {
            return value == null || value.trim().isEmpty() ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The device's Android id. */
    public static String getDeviceId(android.content.Context context) {
        return context == null ? null : android.provider.Settings.Secure.getString(
                context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /** As nullToEmpty. */
    public static String toSafeString(String value) {
        return nullToEmpty(value);
    }

    public static String toTrimmedOrNull(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    /** The text, or "" for null. */
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /** The full address of an image path, as toImageUrl gives it. */
    public static String toUrl(String image) {
        return toImageUrl(image);
    }
}
