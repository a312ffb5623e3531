package enums;

/**
 * Whom a visit is for, stored by name with the visit.
 */
public enum VisitType {
    VISIT_FOR_CUSTOMER,
    VISIT_FOR_DISTRIBUTOR,
    VISIT_FOR_PROJECT;

    public String getName() {
        return name();
    }
}
