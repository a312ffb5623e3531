package util;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.bizFmcg.R;

/**
 * Dialogs, toasts and display texts shared by screens and loaders.
 */
public class UiUtils {

    /**
     * An OK dialog; needs an Activity context, else nothing shows.
     */
    public static void showMessageDialog(Context context, int titleRes, String message) {
        if (!(context instanceof android.app.Activity) || ((android.app.Activity) context).isFinishing()) return;
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(message)
                .setPositiveButton(R.string.action_dialog_ok, null)
                .show();
    }

    public static void showMessageDialog(Context context, int titleRes, int messageRes) {
        showMessageDialog(context, titleRes, context.getString(messageRes));
    }

    public static void showToast(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show();
    }

    /**
     * The text, or a dash when it is empty.
     */
    public static String getDisplayText(Context context, String text) {
        return text == null || text.trim().isEmpty() ? context.getString(R.string.dummy_string) : text;
    }
}
