/*
 * Resets ID-format state by having IdFormatter clear both the cached values and the stored
 * settings for formats, prefixes, sequences and separators. After that, it calls
 * ExpenseClaimNotifier.checkPendingClaims.
 */
package app.helpers;

import android.content.Context;

public class PrefsReset {

    /**
     * Clears the stored formats and the pending claim state
     *
     * @param context calling context
     */
    public static void clearAllPreferences(Context context) {
        IdFormatter.clearFormatCache(context);
        IdFormatter.clearFormatSettings(context);
        IdFormatter.clearPrefixCache(context);
        IdFormatter.clearPrefixSettings(context);

        IdFormatter.clearSequenceCache(context);
        IdFormatter.clearSequenceSettings(context);
        IdFormatter.clearSeparatorCache(context);
        IdFormatter.clearSeparatorSettings(context);

        ExpenseClaimNotifier.checkPendingClaims(context);
    }
}
