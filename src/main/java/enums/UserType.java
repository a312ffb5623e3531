package enums;

/**
 * Kinds of user account, as the server names them.
 */
public enum UserType {
    ORGANIZATION_USER,
    DISTRIBUTOR_USER;

    public String getName() {
        return name();
    }
}
