package visit;

/** Visit type names the app looks up among the synced visit types. */
public enum VisitTypeName {
    ORDER("Order");

    private final String value;

    VisitTypeName(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
