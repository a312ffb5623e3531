/*
 * HOLDS PERIOD CHOICES BUILT ONCE IN THE CONSTRUCTOR: TWELVE MONTH NAMES AND THREE YEAR LABELS
 * AROUND THE CURRENT YEAR. IT ALSO HOLDS AN OBSERVABLE THAT CARRIES THE LAST MARKETFILTER PASSED
 * TO SETREPORT.
 */
package app.sales.target;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import utils.EventLiveData;

import ui.model.MarketFilter;

public class PeriodViewModel extends ViewModel {

    private EventLiveData<MarketFilter> reports;
    private List<String> months;
    private int year;
    private List<String> yearOptions;

    public PeriodViewModel(){
        this.reports = new EventLiveData<>();
        this.year = Calendar.getInstance().get(Calendar.YEAR);
        // GETMONTHS CAN RETURN THIRTEEN ENTRIES. COPYING UP TO CALENDAR.DECEMBER + 1 (11 + 1)
        // KEEPS TWELVE DEFAULT-LOCALE NAMES IN A FIXED-SIZE LIST.
        months = Arrays.asList(Arrays.copyOf(new DateFormatSymbols().getMonths(), Calendar.DECEMBER + 1));
        yearOptions = new ArrayList<>();
        // LOCALE.US KEEPS ASCII DIGITS. FOR YEAR Y THE ORDER IS Y-1, Y, Y+1, SO INDEX 1 IS THE
        // CURRENT YEAR.
        yearOptions.add(String.format(Locale.US,"%d",year-1));
        yearOptions.add(String.format(Locale.US,"%d",year));
        yearOptions.add(String.format(Locale.US,"%d",year+1));
    }

    public int getYear() {
        return year;
    }

    public LiveData<MarketFilter> getReports() {
        return reports;
    }

    public List<String> getMonths3() {
        return months;
    }

    public List<String> getYearOptions() {
        return yearOptions;
    }

    public void setReport(MarketFilter filter){
        reports.setValue(filter);
    }
}
