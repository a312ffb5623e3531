/*
 * Requests the app's runtime permissions and reports the result to a PermissionCallback.
 * requestAllPermissions builds a list that depends on the SDK level and asks with request code
 * 101. If everything is already granted, onGranted fires at once. Otherwise the Activity must
 * forward its onRequestPermissionsResult here. That path calls onGranted or shows an error dialog
 * whose OK calls onCancel. Both public methods cast the Context to Activity, so they must be given
 * an Activity.
 */
package app.helpers;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalveno.bizFmcg.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {
    private static final String LOG_TAG = PermissionRequester.class.getName();
    private PermissionCallback callback;

    public PermissionRequester(PermissionCallback callback) {
        this.callback = callback;
    }

    private void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Counts permissions already granted. count can never exceed the length, so the else-if
        // covers every other case.
        int count = 0;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
                count++;
        }
        if (count == permissions.length) {
            callback.onGranted();
        } else if (count < permissions.length) {
            try {
                // A failure here is only logged, and neither callback method is called.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            } catch (Exception ex) {
                Log.e(LOG_TAG, "Permission Exception: " + ex.toString());
            }
        }
    }

    private void onDialogDismissed(DialogInterface dialog, int which) {
        callback.onCancel();
    }

    private void showPermissionError(Context context, int resId) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title_error)
                .setMessage(resId)
                .setPositiveButton(R.string.action_dialog_ok,
                        (di, i) -> onDialogDismissed(di, i)).create().show();
    }

    public void requestAllPermissions(Context context) {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(permission.ACCESS_FINE_LOCATION);
        permissionList.add(permission.ACCESS_COARSE_LOCATION);
        permissionList.add(permission.READ_PHONE_STATE);
        permissionList.add(permission.CAMERA);

        // Write storage is requested only up to API 29, and read storage up to API 31. From API 33
        // media-image and notification permissions are added, and from API 34 location foreground
        // service.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permissionList.add(permission.WRITE_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            permissionList.add(permission.READ_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add(permission.READ_MEDIA_IMAGES);
            permissionList.add(permission.POST_NOTIFICATIONS);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissionList.add(permission.FOREGROUND_SERVICE_LOCATION);
        }

        String[] permissionArr = new String[permissionList.size()];
        permissionArr = permissionList.toArray(permissionArr);

        // A Context that is not an Activity throws ClassCastException here.
        requestPermissions((Activity) context, permissionArr, 101);
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == 101) {
            boolean isPermanentlyDeclined = false;
            int count = 0;
            // grantResults[i] and permissions[i] describe the same permission.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    count++;
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i])) {
                    // Any denied permission for which no rationale should be shown sends the user
                    // to the permanent-denial message and returns without calling back.
                    isPermanentlyDeclined = true;
                }
            }
            if (isPermanentlyDeclined) {
                showPermissionError(context, R.string.permission_denied_permanently_message);
                return;
            }

            // onGranted only when there are results and every one is granted. Anything else shows
            // the error dialog, whose OK calls onCancel.
            if (grantResults.length > 0 && count >= grantResults.length) {
                callback.onGranted();
            } else {
                showPermissionError(context, R.string.permission_denied_message);
            }
        }
    }
}
