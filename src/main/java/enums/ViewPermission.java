package enums;

/**
 * Screen and action permissions. Each is stored as a boolean setting under its name.
 */
public enum ViewPermission {
    ;

    public String getName() {
        return name();
    }
}
