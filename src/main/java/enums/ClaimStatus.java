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

    /** True for APPROVED, false for PENDING or WAITING_FOR_APPROVAL, null for any other value. */
    public static Boolean getIsApprovedFromApprovalStatus(String status) {
        if (APPROVED.name().equals(status)) return Boolean.TRUE;
        if (PENDING.name().equals(status) || WAITING_FOR_APPROVAL.name().equals(status)) return Boolean.FALSE;
        return null;
    }

    public static java.util.List<String> getNameList(java.util.List<ClaimStatus> statuses) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (ClaimStatus status : statuses) names.add(status.name());
        return names;
    }

    /** The names as shown: "WAITING_FOR_APPROVAL" as "Waiting For Approval". */
    public static java.util.List<String> getDisplayList(java.util.List<ClaimStatus> statuses) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (ClaimStatus status : statuses) {
            StringBuilder text = new StringBuilder();
            for (String word : status.name().split("_")) {
                if (text.length() > 0) text.append(' ');
                text.append(word.charAt(0)).append(word.substring(1).toLowerCase(java.util.Locale.US));
            }
            names.add(text.toString());
        }
        return names;
    }
}
