package utils;

import android.content.Context;

import com.dalveno.bizFmcg.R;

/**
 * Display texts of approval states.
 */
public class StatusUtils {
    /**
     * Only an explicit false reads as pending.
     */
    public static String getApprovalStatus(Context context, Boolean approved) {
        return context.getString(approved == null || approved ? R.string.status_approved : R.string.status_pending);
    }
}
