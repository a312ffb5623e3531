/*
 * Reads this app's version name from the package manager.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dalveno.generic.DalveNoApplication;

/**
 * This app's own version, as the manifest gives it.
 */
public class AppInfo {
    public static String getVersionName() {
        Context context = DalveNoApplication.getInstance();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing name and an unknown package both give an empty string, so the method never
            // returns null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
