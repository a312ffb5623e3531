/*
 * Provides month names for the default locale and a three-entry year list of the previous, current
 * and next year, all fixed when the model is constructed.
 */
package app.sales.target;

import androidx.lifecycle.ViewModel;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class YearMonthViewModel extends ViewModel {

    private List<String> months;
    private int year;
    private List<String> years;

    public YearMonthViewModel() {
        year = Calendar.getInstance().get(Calendar.YEAR);
        // getMonths returns thirteen entries, the last one empty for the Gregorian calendar, so
        // the sublist keeps only the twelve real months.
        months = Arrays.asList(new DateFormatSymbols().getMonths()).subList(0, Calendar.DECEMBER + 1);
        years = new ArrayList<>();
        // Locale.US keeps the digits in ASCII whatever the device locale is.
        years.add(String.format(Locale.US, "%d", year - 1));
        years.add(String.format(Locale.US, "%d", year));
        years.add(String.format(Locale.US, "%d", year + 1));
    }

    public int getYear() {
        return year;
    }

    public List<String> getMonths() {
        return months;
    }

    public List<String> getYears() {
        return years;
    }
}
