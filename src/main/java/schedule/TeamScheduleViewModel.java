/*
 * Keeps a paged list of team members for a schedule screen, along with paging counters, a loading
 * flag managed by the caller, and a work-schedule view permission read once at construction.
 * setMembers starts over at the first page and appendMembers adds a later page. Each publishes a
 * new list instance to observers.
 */
package schedule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.PermissionUtils;

import com.dalveno.generic.dto.microservice.TeamScheduleMemberDto;

import enums.ViewPermission;

import java.util.ArrayList;
import java.util.List;

public class TeamScheduleViewModel extends AndroidViewModel {

    private final MutableLiveData<List<TeamScheduleMemberDto>> teamMembers = new MutableLiveData<>(new ArrayList<>());
    private int page = 0;
    /**
     * Starts at 1, so before any load hasNextPage is false (0 + 1 < 1). Example: after
     * setMembers(list, 3), getNextPage is 1 and hasNextPage is true; after appendMembers(more, 2,
     * 3), hasNextPage is false.
     */
    private int pageCount = 1;
    private boolean loading = false;
    private final boolean canViewWorkSchedule;

    public TeamScheduleViewModel(@NonNull Application application) {
        super(application);
        canViewWorkSchedule = PermissionUtils.hasPermission(getApplication(), ViewPermission.WORK_SCHEDULE_VIEW_WORK_SCHEDULE);
    }

    public boolean hasWorkScheduleAccess() {
        return canViewWorkSchedule;
    }

    public LiveData<List<TeamScheduleMemberDto>> getTeamMembers() {
        return teamMembers;
    }

    public int getNextPage() {
        return page + 1;
    }

    public boolean hasNextPage() {
        return page + 1 < pageCount;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setMembers(List<TeamScheduleMemberDto> members, int pageCount) {
        this.page = 0;
        this.pageCount = pageCount;
        teamMembers.setValue(new ArrayList<>(members));
    }

    public void appendMembers(List<TeamScheduleMemberDto> members, int page, int pageCount) {
        this.page = page;
        this.pageCount = pageCount;
        List<TeamScheduleMemberDto> currentList = teamMembers.getValue() != null ? new ArrayList<>(teamMembers.getValue()) : new ArrayList<>();
        currentList.addAll(members);
        teamMembers.setValue(currentList);
    }
}
