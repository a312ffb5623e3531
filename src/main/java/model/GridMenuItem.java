package model;

import android.content.Intent;

/**
 * One tile of a grid menu: title, icon and the Intent it starts (for a result when requestCode is
 * set). A disabled tile is shown locked and does not start anything.
 */
public class GridMenuItem {
    private final String title;
    private final int iconResId;
    private final Intent intent;
    private final Integer requestCode;
    private boolean disabled;
    private boolean fullScreen;

    public GridMenuItem(String title, int iconResId, Intent intent) {
        this(title, iconResId, intent, null);
    }

    public GridMenuItem(String title, int iconResId, Intent intent, Integer requestCode) {
        this.title = title;
        this.iconResId = iconResId;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public Intent getIntent() {
        return intent;
    }

    public Integer getRequestCode() {
        return requestCode;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
