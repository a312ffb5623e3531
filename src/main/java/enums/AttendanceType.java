package enums;

/**
 * Attendance entries: IN and OUT, by the name the server uses.
 */
public enum AttendanceType {
    IN("In"),
    OUT("Out");

    private final String displayName;

    AttendanceType(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name();
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The type with this name; an unknown or null name gives IN.
     */
    public static AttendanceType findByName(String name) {
        for (AttendanceType type : values()) {
            if (type.name().equals(name)) return type;
        }
        return IN;
    }
}
