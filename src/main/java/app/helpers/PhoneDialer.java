/*
 * Opens the phone's dialer with a number filled in, if CollectionUtils accepts it as valid;
 * otherwise it shows a toast. ACTION_DIAL only prepares the call, the user must confirm it, and a
 * null Context does nothing.
 */
package app.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalveno.bizFmcg.R;

import utils.CollectionUtils;
import util.UiUtils;

public class PhoneDialer {
    public static void dialNumber(Context context, String phone) {
        if (context == null)
            return;
        boolean isValidNumber = CollectionUtils.isValidNumber(phone);
        if (isValidNumber) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } else {
            UiUtils.showToast(context, R.string.invalid_number_dial);
        }
    }
}
