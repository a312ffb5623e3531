/*
 * Reads order lists that IdFormatter.saveOrderIds stored as JSON in preferences, together with a
 * date kept under the key plus PREF_ORDERS_DATE_SUFFIX. read returns null unless the JSON exists
 * and the stored date matches today's formatted date. It then parses the JSON with Gson and
 * filters by approval status and completion. getItems reads the dealer key, and subclasses pass
 * their own key.
 */
package sync;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.helpers.IdFormatter;
import enums.ClaimStatus;
import plan.RoutePlanItem;
import utils.CollectionUtils;
import utils.DateUtils;
import utils.PrefStore;

/**
 * Reads today's retailer-to-dealer orders kept by IdFormatter.saveOrderIds, as RoutePlanItems.
 */
public class ScheduleLoader {
    protected final Context context;

    public ScheduleLoader(Context context) {
        this.context = context;
    }

    /**
     * Today's retailer-to-dealer orders; pendingOnly keeps the PENDING ones, completeOnly the
     * complete ones. Null when none were saved today.
     */
    public List<RoutePlanItem> getItems(boolean pendingOnly, boolean completeOnly) {
        return read(IdFormatter.PREF_DEALER_ORDERS, pendingOnly, completeOnly);
    }

    protected List<RoutePlanItem> read(String key, boolean pendingOnly, boolean completeOnly) {
        String date = PrefStore.getString(context, key + IdFormatter.PREF_ORDERS_DATE_SUFFIX, null);
        String json = PrefStore.getString(context, key, null);
        // A list saved on an earlier day is treated as absent, so earlier orders never appear even
        // though the JSON is still stored.
        if (json == null || !CollectionUtils.isEqual(date, DateUtils.formatDate(Calendar.getInstance()))) {
            return null;
        }
        List<RoutePlanItem> items = new Gson().fromJson(json, new TypeToken<List<RoutePlanItem>>() {
        }.getType());
        List<RoutePlanItem> result = new ArrayList<>();
        if (items != null) {
            for (RoutePlanItem item : items) {
                if (pendingOnly && !CollectionUtils.isEqual(item.getApproveStatus(), ClaimStatus.PENDING.getName())) continue;
                // With both flags set, an item must pass both tests: PENDING and complete.
                if (completeOnly && !CollectionUtils.isTrue(item.getComplete())) continue;
                result.add(item);
            }
        }
        return result;
    }
}
