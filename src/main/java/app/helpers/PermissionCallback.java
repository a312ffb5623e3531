/*
 * Reports the end of a permission request: granted, or cancelled after refusal.
 */
package app.helpers;

public interface PermissionCallback {
    void onGranted();

    void onCancel();
}
