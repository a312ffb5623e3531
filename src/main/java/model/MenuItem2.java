package model;

import android.os.Bundle;

import java.io.Serializable;

/**
 * A menu entry that opens a navigation destination with its arguments.
 */
public class MenuItem2 implements Serializable {
    private final int titleRes;
    private final int iconRes;
    private final int destinationId;
    private final Bundle arguments;

    public MenuItem2(int titleRes, int iconRes, int destinationId, Bundle arguments) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.destinationId = destinationId;
        this.arguments = arguments;
    }

    public int getDestinationId() {
        return destinationId;
    }

    public Bundle getArguments() {
        return arguments;
    }
}
