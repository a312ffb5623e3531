package enums;

/** The units an order quantity is counted in. */
public enum UnitType {
    UNIT("Unit"),
    PACK("Pack"),
    VOLUME("Volume");

    private final String name;

    UnitType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
