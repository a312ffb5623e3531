/*
 * Shows a date picker preset to the month held in the activity-scoped SharedRoutePlanViewModel
 * and, on a pick, stores the new date there and raises its refresh flag.
 */
package routeplan;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.Calendar;

/**
 * The monthly route plan's filter: picks a date whose month the plan then shows.
 */
public class FilterDialog extends DialogFragment {

    public static FilterDialog newInstance() {
        return new FilterDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SharedRoutePlanViewModel shared = new ViewModelProvider(requireActivity()).get(SharedRoutePlanViewModel.class);
        Calendar shown = shared.getCalendar() != null ? shared.getCalendar() : Calendar.getInstance();
        return new DatePickerDialog(requireContext(), (view, year, month, day) -> {
            // A fresh Calendar keeps the current time of day, and set() replaces only the year,
            // the zero-based month and the day.
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day);
            // The date is stored before the flag is raised, so an observer reacting to the flag
            // reads the new month.
            shared.setCalendar(picked);
            shared.setRefreshRequired(true);
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
    }
}
