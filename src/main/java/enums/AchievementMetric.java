package enums;

/**
 * The measures a target and its achievement are shown in.
 */
public enum AchievementMetric {
    AMOUNT("Amount"),
    UNIT("Unit"),
    PACK("Pack"),
    VOLUME("Volume");

    private final String displayName;

    AchievementMetric(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
