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

    public static String formatAmount(Context context, Double amount) {
        return formatAmount(amount);
    }

    /**
     * A discount line: the label resource (a format with one %s) filled with the value.
     */
    public static String formatDiscountLabel(Context context, int labelRes, String value) {
        return String.format(context.getString(labelRes), value);
    }

    /**
     * The value rounded to two decimals, e.g. 66.6667 as 66.67.
     */
    public static double roundValue(double value) {
        return Math.round(value * 100d) / 100d;
    }

    /** An OK dialog telling of a success; the view is the screen it belongs to. */
    public static void showSuccessDialog(Context context, android.view.View view, int titleRes, int messageRes) {
        showMessageDialog(context, titleRes, messageRes);
    }

    /** A number as formatAmount writes it. */
    public static String formatNumber(Context context, double value) {
        return formatAmount(value);
    }

    /** Already formatted text put into a currency format (e.g. R.string.common_taka_tv). */
    public static String formatCurrencyText(Context context, int formatRes, String text) {
        return context.getString(formatRes, text);
    }

    /** An amount in a currency format (e.g. R.string.common_taka_tv). */
    public static String formatCurrency(Context context, int formatRes, double amount) {
        return formatCurrencyText(context, formatRes, formatAmount(amount));
    }

    /** The same dialog as showMessageDialog. */
    public static void showAlert(Context context, int titleRes, String message) {
        showMessageDialog(context, titleRes, message);
    }

    /** A toast with the success message. */
    public static void showSuccess(Context context, int messageRes) {
        showToast(context, messageRes);
    }

    /** A toast with the error text. */
    public static void showError(Context context, String message) {
        showMessage(context, message);
    }

    /** A toast with the warning text. */
    public static void showWarning(Context context, String message) {
        showMessage(context, message);
    }

    /** The format string with the text filled in. */
    public static String getStringWithText(Context context, int formatRes, String text) {
        return context.getString(formatRes, text);
    }

    /** As getStringWithText. */
    public static String getFormattedString(Context context, int formatRes, String text) {
        return context.getString(formatRes, text);
    }

    /** The format string with the number filled in. */
    public static String getFormattedString(Context context, int formatRes, int number) {
        return context.getString(formatRes, number);
    }

    /** "label: value". */
    public static String formatText(Context context, String label, String value) {
        return label + ": " + value;
    }

    /** A toast with the text. */
    public static void showText(Context context, String message) {
        showMessage(context, message);
    }

    /** As showText. */
    public static void showToastMessage(Context context, String message) {
        showMessage(context, message);
    }

    /** A one-button dialog; needs an Activity context, else nothing shows. */
    public static void showAlertDialog(Context context, int titleRes, String message,
                                       android.content.DialogInterface.OnClickListener onOk) {
        if (!(context instanceof android.app.Activity)) return;
        new AlertDialog.Builder(context).setTitle(titleRes).setMessage(message)
                .setPositiveButton(R.string.action_dialog_ok, onOk).show();
    }

    /** A success dialog without an anchor view. */
    public static void showSuccessDialog(Context context, int titleRes, int messageRes) {
        showMessageDialog(context, titleRes, messageRes);
    }

    /** A success message shown at the view. */
    public static void showSuccessSnackbar(Context context, android.view.View view, int titleRes, int messageRes) {
        com.google.android.material.snackbar.Snackbar.make(view, messageRes,
                com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
    }

    /** A yes/no dialog with a message text. */
    public static void showConfirmDialog(Context context, int titleRes, String message,
                                         android.content.DialogInterface.OnClickListener onYes,
                                         android.content.DialogInterface.OnClickListener onNo) {
        if (!(context instanceof android.app.Activity)) return;
        new AlertDialog.Builder(context).setTitle(titleRes).setMessage(message)
                .setPositiveButton(R.string.action_dialog_yes, onYes)
                .setNegativeButton(R.string.action_dialog_no, onNo).show();
    }

    /** A toast of a text already made. */
    public static void showToastText(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** As getDisplayText: the name, or a dash when it is empty. */
    public static String getDisplayName(Context context, String name) {
        return getDisplayText(context, name);
    }

    public static String getName(Context context, String name) {
        return getDisplayText(context, name);
    }

    public static void showWarning(Context context, int messageRes) {
        showMessage(context, messageRes);
    }

    /** The position of the id in the list (a null id finds a null entry); 0 when it is not there. */
    public static int indexOfId(java.util.List<Long> ids, Long id) {
        int index = ids == null ? -1 : ids.indexOf(id);
        return Math.max(index, 0);
    }

    /** The position of the name in the list; 0 when it is not there. */
    public static int indexOfName(java.util.List<String> names, String name) {
        int index = names == null ? -1 : names.indexOf(name);
        return Math.max(index, 0);
    }

    /** A toast with the text of the resource. */
    public static void showMessage(Context context, int messageRes) {
        showMessage(context, context.getString(messageRes));
    }

    /** As getStringWithText. */
    public static String formatResource(Context context, int formatRes, String text) {
        return context.getString(formatRes, text);
    }

    /**
     * Writes a one-page PDF of the given size (points, origin at the top left as on a Canvas) to
     * filePath: each item's bitmap, or else its text in the paint's size (bold when the paint's
     * typeface is), at its place. The folder is made when missing; a write failure shows the error
     * as a toast.
     */
    public static void createPdf(Context context, String filePath, int width, int height, java.util.List<model.PdfItem> items) {
        java.util.List<byte[]> objects = new java.util.ArrayList<>();
        StringBuilder content = new StringBuilder();
        StringBuilder images = new StringBuilder();
        for (model.PdfItem item : items) {
            android.graphics.Bitmap bitmap = item.getBitmap();
            if (bitmap != null) {
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int[] pixels = new int[w * h];
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                byte[] rgb = new byte[w * h * 3];
                for (int i = 0; i < pixels.length; i++) {
                    int a = pixels[i] >>> 24;
                    rgb[3 * i] = (byte) (255 - a * (255 - ((pixels[i] >> 16) & 0xFF)) / 255);
                    rgb[3 * i + 1] = (byte) (255 - a * (255 - ((pixels[i] >> 8) & 0xFF)) / 255);
                    rgb[3 * i + 2] = (byte) (255 - a * (255 - (pixels[i] & 0xFF)) / 255);
                }
                java.io.ByteArrayOutputStream packed = new java.io.ByteArrayOutputStream();
                try (java.util.zip.DeflaterOutputStream out = new java.util.zip.DeflaterOutputStream(packed)) {
                    out.write(rgb);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                String name = "Im" + objects.size();
                objects.add(pdfStream("/Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", packed.toByteArray()));
                images.append('/').append(name).append(' ').append(objects.size() + 4).append(" 0 R ");
                content.append("q ").append(w).append(" 0 0 ").append(h).append(' ').append(item.getX()).append(' ')
                        .append(height - item.getY() - h).append(" cm /").append(name).append(" Do Q\n");
            } else if (item.getText() != null) {
                android.graphics.Paint paint = item.getPaint();
                boolean bold = paint.getTypeface() != null && paint.getTypeface().isBold();
                content.append("BT /").append(bold ? "F2 " : "F1 ").append(paint.getTextSize()).append(" Tf ")
                        .append(item.getX()).append(' ').append(height - item.getY()).append(" Td (")
                        .append(item.getText().replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj ET\n");
            }
        }
        java.util.List<byte[]> all = new java.util.ArrayList<>();
        all.add("<< /Type /Catalog /Pages 2 0 R >>".getBytes());
        all.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>".getBytes());
        all.add(("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] /Contents 4 0 R /Resources << /Font << "
                + "/F1 << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> /F2 << /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold >> >> "
                + "/XObject << " + images + ">> >> >>").getBytes());
        all.add(pdfStream("", content.toString().getBytes()));
        all.addAll(objects);
        java.io.File file = new java.io.File(filePath);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            java.io.ByteArrayOutputStream pdf = new java.io.ByteArrayOutputStream();
            pdf.write("%PDF-1.4\n".getBytes());
            StringBuilder xref = new StringBuilder("xref\n0 " + (all.size() + 1) + "\n0000000000 65535 f \n");
            for (int i = 0; i < all.size(); i++) {
                xref.append(String.format(java.util.Locale.US, "%010d 00000 n \n", pdf.size()));
                pdf.write(((i + 1) + " 0 obj\n").getBytes());
                pdf.write(all.get(i));
                pdf.write("\nendobj\n".getBytes());
            }
            int start = pdf.size();
            pdf.write((xref + "trailer\n<< /Size " + (all.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n").getBytes());
            pdf.writeTo(out);
        } catch (java.io.IOException e) {
            showToastText(context, e.getMessage());
        }
    }

    private static byte[] pdfStream(String dictionary, byte[] data) {
        byte[] head = ("<< " + dictionary + " /Length " + data.length + " >>\nstream\n").getBytes();
        byte[] tail = "\nendstream".getBytes();
        byte[] result = new byte[head.length + data.length + tail.length];
        System.arraycopy(head, 0, result, 0, head.length);
        System.arraycopy(data, 0, result, head.length, data.length);
        System.arraycopy(tail, 0, result, head.length + data.length, tail.length);
        return result;
    }
}
