package enums;

import java.util.ArrayList;
import java.util.List;

/**
 * How far a site's sampling has got; the site form offers these in this order.
 */
public enum ProgressStatus {
    N_A("N/A"),
    NOT_DONE("Not done"),
    DONE("Done"),
    ON_PROGRESS("On progress");

    private final String displayName;

    ProgressStatus(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The constants' names, in order: the values the form sends. */
    public static List<String> getNameList() {
        List<String> names = new ArrayList<>();
        for (ProgressStatus status : values()) names.add(status.name());
        return names;
    }
}
