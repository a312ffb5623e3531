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

    /**
     * The spans' texts joined into one text, each in its colour (when it has one) and bold when
     * asked. A null text counts as empty.
     */
    public static android.text.Spannable buildColoredText(Context context, model.ColoredTextSpan... spans) {
        android.text.SpannableStringBuilder builder = new android.text.SpannableStringBuilder();
        for (model.ColoredTextSpan span : spans) {
            int start = builder.length();
            builder.append(span.getText() == null ? "" : span.getText());
            int end = builder.length();
            if (span.getColorRes() != 0) {
                builder.setSpan(new android.text.style.ForegroundColorSpan(
                        androidx.core.content.ContextCompat.getColor(context, span.getColorRes())),
                        start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (span.isBold()) {
                builder.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                        start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * The string resource formatted with the arguments.
     */
    public static String formatString(Context context, int formatRes, Object... args) {
        return context.getString(formatRes, args);
    }

    public static String getStringWithArg(Context context, int formatRes, String arg) {
        return context.getString(formatRes, arg);
    }

    public static String getStringWithNumber(Context context, int formatRes, int number) {
        return context.getString(formatRes, number);
    }

    /**
     * A name for display: trimmed, or a dash when it is empty.
     */
    public static String formatName(Context context, String name) {
        return getDisplayText(context, name == null ? null : name.trim());
    }

    /**
     * A toast with the text.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A yes/no dialog; needs an Activity context, else nothing shows. Either listener may be null.
     */
    public static void showConfirmDialog(Context context, int titleRes, int messageRes,
                                         android.content.DialogInterface.OnClickListener onYes,
                                         android.content.DialogInterface.OnClickListener onNo) {
        showCancelableYesNoDialog(context, true, titleRes, messageRes, onYes, onNo, R.string.action_dialog_yes,
                R.string.action_dialog_no);
    }

    /**
     * A two-button dialog with the given button texts; needs an Activity context, else nothing shows.
     */
    public static void showCancelableYesNoDialog(Context context, boolean cancelable, int titleRes, int messageRes,
                                                 android.content.DialogInterface.OnClickListener onYes,
                                                 android.content.DialogInterface.OnClickListener onNo,
                                                 int yesTextRes, int noTextRes) {
        if (!(context instanceof android.app.Activity) || ((android.app.Activity) context).isFinishing()) return;
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setCancelable(cancelable)
                .setPositiveButton(yesTextRes, onYes)
                .setNegativeButton(noTextRes, onNo)
                .show();
    }

    /**
     * An amount with thousands separators and at most two decimals, e.g. 12345.5 as "12,345.5";
     * null as "0".
     */
    public static String formatAmount(Double amount) {
        return new java.text.DecimalFormat("#,##0.##").format(amount == null ? 0d : amount);
    }

    /**
     * The value rounded to two decimals, e.g. 66.6667 as 66.67.
     */
    public static double roundValue(double value) {
        return Math.round(value * 100d) / 100d;
    }
}
