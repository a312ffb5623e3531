/*
 * Lists the app's feature modules. Each constant has a code name and a separate display label.
 */
package enums;

/**
 * Feature modules. Sync stores each one the organisation has as a boolean setting under its name.
 */
public enum ModuleType {
    CAMPAIGN("Campaign"),
    CUSTOMER("Customer"),
    DAILY_TA_DA("Daily TA/DA"),
    DEALER("Dealer"),
    DELIVERY("Delivery"),
    DISTRIBUTOR("Distributor"),
    ENGAGEMENT("Engagement"),
    EXPENSE_CLAIM("Expense Claim"),
    INVOICE("Invoice"),
    KPI("KPI"),
    LEAVE("Leave"),
    ORDER("Order"),
    PAYMENT("Payment"),
    PRODUCT("Product"),
    PROJECT("Project"),
    RETURN("Return"),
    SAMPLE_REQUISITION("Sample Requisition"),
    TARGET_ACHIEVEMENT("Target & Achievement"),
    TOUR_PLAN("Tour Plan"),
    USER_ATTENDANCE("Attendance");

    /**
     * The label shown to users, separate from the code name. For example DAILY_TA_DA shows as
     * "Daily TA/DA".
     */
    private final String displayName;

    ModuleType(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns the constant's code name, such as "TARGET_ACHIEVEMENT", and this is the key the
     * module setting is stored under. Renaming a constant therefore changes the key, and settings
     * stored under the old name are no longer found.
     */
    public String getName() {
        return name();
    }

    public String getDisplayName() {
        return displayName;
    }
}
