/*
 * Holds a growing list of team day schedules that are loaded page by page, together with the
 * paging state needed to ask for the next page. A caller reads getNextPage and hasMorePages,
 * fetches that page, then hands the result to appendPage. replacePage starts over from the first
 * page, for example on a refresh tracked with setRefreshing.
 */
package schedule;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.microservice.TeamScheduleOfDayDto;

import java.util.ArrayList;
import java.util.List;

public class TeamScheduleViewModel2 extends AndroidViewModel {

  private final MutableLiveData<List<TeamScheduleOfDayDto>> teamSchedules;
  private int currentPage;
  private int totalPages;
  private boolean refreshing;

  public TeamScheduleViewModel2(Application application) {
    super(application);
    teamSchedules = new MutableLiveData<>(new ArrayList<>());
    currentPage = 0;
    // Starting at page 0 of 1 makes hasMorePages false until a reply sets the real total.
    totalPages = 1;
    refreshing = false;
  }

  public LiveData<List<TeamScheduleOfDayDto>> getTeamSchedules() {
    return teamSchedules;
  }

  public int getNextPage() {
    return currentPage + 1;
  }

  public boolean hasMorePages() {
    // Pages are zero-based. After page 2 of 5, 3 < 5, so more pages remain; after page 4, 5 < 5 is
    // false.
    return currentPage + 1 < totalPages;
  }

  public void appendPage(List<TeamScheduleOfDayDto> page, int pageNumber, int totalPages) {
    this.currentPage = pageNumber;
    this.totalPages = totalPages;
    List<TeamScheduleOfDayDto> current =
        teamSchedules.getValue() != null ? new ArrayList<>(teamSchedules.getValue()) : new ArrayList<>();
    current.addAll(page);
    teamSchedules.setValue(current);
  }

  public void replacePage(List<TeamScheduleOfDayDto> page, int totalPages) {
    this.currentPage =0;
    this.totalPages = totalPages;
    this.teamSchedules.setValue(new ArrayList<>(page));
  }

  public boolean isRefreshing() {
    return refreshing;
  }

  public void setRefreshing(boolean refreshing) {
    this.refreshing = refreshing;
  }
}
