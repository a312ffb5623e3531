package app.helpers;

import android.content.Context;

import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import plan.RoutePlanItem;
import utils.DateUtils;
import utils.PrefStore;

/**
 * Keeps the day's orders for the customer list's schedule loaders (sync.ScheduleLoader and
 * sync.SecondaryScheduleLoader): each order as its customer id and amount, with today's date.
 */
public class IdFormatter {
    public static final String PREF_SECONDARY_ORDERS = "PREF_TODAY_SECONDARY_ORDERS";
    public static final String PREF_DEALER_ORDERS = "PREF_TODAY_RETAILER_TO_DEALER_ORDERS";
    public static final String PREF_ORDERS_DATE_SUFFIX = "_DATE";

    /**
     * Replaces the saved orders of one kind: retailer-to-dealer orders (RetailerToDealerOrderDTO)
     * when forDealer is true, else secondary orders (FenroBexDTO). Orders without a customer are
     * skipped; a null list saves none.
     */
    public static void saveOrderIds(Context context, List<?> orders, boolean forDealer) {
        List<RoutePlanItem> items = new ArrayList<>();
        if (orders != null) {
            for (Object order : orders) {
                RoutePlanItem item = new RoutePlanItem();
                if (order instanceof RetailerToDealerOrderDTO) {
                    RetailerToDealerOrderDTO dto = (RetailerToDealerOrderDTO) order;
                    item.setCustomer(idOnly(dto.getCustomer()));
                    item.setAmount(dto.getTotalAmount());
                    item.setApproveStatus(dto.getApproveStatus());
                    item.setComplete(dto.getIsComplete());
                } else if (order instanceof FenroBexDTO) {
                    FenroBexDTO dto = (FenroBexDTO) order;
                    item.setCustomer(idOnly(dto.getCustomer()));
                    item.setAmount(dto.getTotalAmount());
                    item.setApproveStatus(dto.getApproveStatus());
                    item.setComplete(dto.getIsComplete());
                }
                if (item.getCustomer() != null) {
                    items.add(item);
                }
            }
        }
        String key = forDealer ? PREF_DEALER_ORDERS : PREF_SECONDARY_ORDERS;
        PrefStore.putString(context, key, new Gson().toJson(items));
        PrefStore.putString(context, key + PREF_ORDERS_DATE_SUFFIX, DateUtils.formatDate(Calendar.getInstance()));
    }

    private static BaseEntityDTO idOnly(BaseEntityDTO customer) {
        if (customer == null || customer.getId() == null) return null;
        BaseEntityDTO ref = new BaseEntityDTO();
        ref.setId(customer.getId());
        return ref;
    }
}
