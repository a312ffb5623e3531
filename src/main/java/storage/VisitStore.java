package storage;

import android.content.Context;

import com.dalveno.generic.DalveNoApplication;

import java.util.Calendar;

import app.helpers.AppPrefs;
import model.VisitRecord;
import repository.LocalDataStore;
import utils.DateUtils;
import utils.PrefStore;

/**
 * The visits started on this device: each marks its customer visited for the day (the cached
 * entry AppPrefs.visitedCustomerKey, valued "date-time,visit date"), and the time of the latest
 * visit is kept under PREF_LAST_VISIT_TIME.
 */
public class VisitStore {
    public static final String PREF_LAST_VISIT_TIME = "PREF_LAST_VISIT_TIME";

    private final Context context;

    public VisitStore(Context context) {
        this.context = context;
    }

    /**
     * A record without a customer id is not kept.
     */
    public void save(VisitRecord record) {
        if (record == null || record.getCustomer() == null || record.getCustomer().getId() == null) return;
        LocalDataStore store = LocalDataStore.getInstance(((DalveNoApplication) context.getApplicationContext()).getDatabase());
        store.putValue(AppPrefs.visitedCustomerKey(record.getCustomer().getId()),
                DateUtils.formatDateTime(Calendar.getInstance()) + "," + record.getVisitDate());
    }

    public void setLastVisitTime(Calendar time) {
        PrefStore.putLong(context, PREF_LAST_VISIT_TIME, time.getTimeInMillis());
    }
}
