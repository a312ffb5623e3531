package types;

/**
 * The kinds of work schedule entry, each with the type name the backend uses.
 */
public enum WorkScheduleType {
    ROUTE("ROUTE_PLAN"),
    PJP("PJP"),
    TOUR("TOUR");

    private final String value;

    WorkScheduleType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
