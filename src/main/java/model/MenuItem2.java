package model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A menu entry: a title (a string resource or a resolved text), an icon, and what it opens,
 * either a navigation destination or an Activity class, with the arguments to pass. The flags
 * (enabled, visible, featured, highlighted) are kept as the menu builders set them.
 */
public class MenuItem2 implements Serializable {
    private int titleRes;
    private String title;
    private final int iconRes;
    private int destinationId;
    private Class<?> targetClass;
    // A Bundle is not Serializable: it is written as its parcel bytes (see writeObject).
    private transient Bundle arguments;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean featured;
    private boolean highlighted;

    public MenuItem2(int titleRes, int iconRes, int destinationId, Bundle arguments) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.destinationId = destinationId;
        this.arguments = arguments;
    }

    public MenuItem2(int titleRes, int iconRes, int destinationId) {
        this(titleRes, iconRes, destinationId, null);
    }

    public MenuItem2(int titleRes, int iconRes, boolean enabled, int destinationId) {
        this(titleRes, iconRes, enabled, destinationId, null);
    }

    public MenuItem2(int titleRes, int iconRes, boolean enabled, int destinationId, Bundle arguments) {
        this(titleRes, iconRes, destinationId, arguments);
        this.enabled = enabled;
    }

    public MenuItem2(String title, int iconRes, Class<?> targetClass) {
        this(title, iconRes, targetClass, null);
    }

    public MenuItem2(String title, int iconRes, Class<?> targetClass, Bundle extras) {
        this.title = title;
        this.iconRes = iconRes;
        this.targetClass = targetClass;
        this.arguments = extras;
    }

    public MenuItem2(String title, int iconRes, Class<?> targetClass, Bundle extras, boolean enabled) {
        this(title, iconRes, targetClass, extras);
        this.enabled = enabled;
    }

    public int getDestinationId() {
        return destinationId;
    }

    public Bundle getArguments() {
        return arguments;
    }

    /**
     * The arguments, as the Activity entries call them.
     */
    public Bundle getExtras() {
        return arguments;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * The resolved title; null for an entry made from a string resource (see getTitle(Context)).
     */
    public String getTitle() {
        return title;
    }

    /**
     * The title to show: the resolved text, else the string resource, else "".
     */
    public String getTitle(Context context) {
        if (title != null) return title;
        return titleRes != 0 ? context.getString(titleRes) : "";
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * The Activity this entry starts; null for a navigation entry.
     */
    public Class<?> getTargetClass() {
        return targetClass;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        byte[] bytes = null;
        if (arguments != null) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeBundle(arguments);
                bytes = parcel.marshall();
            } finally {
                parcel.recycle();
            }
        }
        out.writeObject(bytes);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] bytes = (byte[]) in.readObject();
        if (bytes != null) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                arguments = parcel.readBundle(MenuItem2.class.getClassLoader());
            } finally {
                parcel.recycle();
            }
        }
    }

    /** Icons are the app's drawables. */
    public boolean isLocalIcon() {
        return true;
    }

    public int getIcon() {
        return iconRes;
    }

    /** Same as getTargetClass: the Activity this entry starts. */
    public Class<?> getActivityClass() {
        return targetClass;
    }
}
