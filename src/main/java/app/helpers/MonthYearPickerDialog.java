/*
 * Shows a dialog with month and year wheels seeded from a Calendar, and reports the chosen pair to
 * a listener when Done is tapped.
 */
package app.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.dalveno.bizFmcg.R;

import java.util.Calendar;

public class MonthYearPickerDialog {

    public interface OnMonthYearSelectedListener {
        /**
         * month is zero-based as in Calendar.MONTH, so March arrives as 2.
         */
        void onMonthYearSelected(int year, int month);
    }

    public static void showMonthYearPicker(Context context, Calendar calendar, OnMonthYearSelectedListener listener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_month_year_picker, null);
        dialogBuilder.setView(dialogView);

        NumberPicker monthPicker = dialogView.findViewById(R.id.monthPicker);
        NumberPicker yearPicker = dialogView.findViewById(R.id.yearPicker);
        Button btnDone = dialogView.findViewById(R.id.btnDone);

        // Setup month picker
        String[] months = {"January", "February", "March", "April", "May", "June",
                "July", "August", "September", "October", "November", "December"};
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(months);
        // Picker values 0 to 11 match Calendar.MONTH directly, so no offset is applied in either
        // direction.
        monthPicker.setValue(calendar.get(Calendar.MONTH));

        // Setup year picker
        int currentYear = calendar.get(Calendar.YEAR);
        // The year range spans ten years either side of the calendar's year, so Y gives Y-10 to
        // Y+10. The calendar is only read, never changed.
        yearPicker.setMinValue(currentYear - 10);
        yearPicker.setMaxValue(currentYear + 10);
        yearPicker.setValue(currentYear);

        final AlertDialog dialog = dialogBuilder.create();

        btnDone.setOnClickListener(v -> {
            // The listener is called only from Done, so closing the dialog any other way reports
            // nothing.
            if (listener != null) {
                listener.onMonthYearSelected(yearPicker.getValue(), monthPicker.getValue());
            }
            dialog.dismiss();
        });

        dialog.show();
    }
}
