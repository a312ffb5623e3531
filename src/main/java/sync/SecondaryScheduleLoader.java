package sync;

import android.content.Context;

import java.util.List;

import app.helpers.IdFormatter;
import plan.RoutePlanItem;

/**
 * Reads today's secondary orders kept by IdFormatter.saveOrderIds, as RoutePlanItems.
 */
public class SecondaryScheduleLoader extends ScheduleLoader {

    public SecondaryScheduleLoader(Context context) {
        super(context);
    }

    /**
     * Today's secondary orders; pendingOnly keeps the PENDING ones. Null when none were saved
     * today.
     */
    public List<RoutePlanItem> getItems(boolean pendingOnly) {
        return read(IdFormatter.PREF_SECONDARY_ORDERS, pendingOnly, false);
    }
}
