/*
 * A MenuItem2 made only from a title text, an icon and an Activity class (optionally with extras),
 * so it always opens an Activity. It adds a field-force-only flag, false until setFieldForceOnly
 * is called.
 */
package model;

import android.os.Bundle;

/**
 * A menu entry that starts an Activity with its extras.
 */
public class ActivityMenuItem extends MenuItem2 {
    private boolean fieldForceOnly;

    public ActivityMenuItem(String title, int iconRes, Class<?> targetClass) {
        super(title, iconRes, targetClass);
    }

    public ActivityMenuItem(String title, int iconRes, Class<?> targetClass, Bundle extras) {
        super(title, iconRes, targetClass, extras);
    }

    public void setFieldForceOnly(boolean fieldForceOnly) {
        this.fieldForceOnly = fieldForceOnly;
    }
}
