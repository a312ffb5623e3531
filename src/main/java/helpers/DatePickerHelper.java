package helpers;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/** Shows a date picker opened on a date (today for null) and hands back the date picked. */
public class DatePickerHelper {

    public interface OnDatePicked {
        void onDatePicked(Calendar date);
    }

    public static void show(Context context, Calendar current, OnDatePicked listener) {
        Calendar start = current != null ? current : Calendar.getInstance();
        new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            if (listener != null) listener.onDatePicked(picked);
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)).show();
    }
}
