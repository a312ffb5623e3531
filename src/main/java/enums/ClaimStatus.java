package enums;

/**
 * Approval states that list requests filter by, under the names the server uses.
 */
public enum ClaimStatus {
    APPROVED,
    PENDING,
    PENDING_AND_APPROVED,
    WAITING_FOR_APPROVAL;

    public String getName() {
        return name();
    }
}
