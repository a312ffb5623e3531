/*
 * Holds the dashboard's team presence list as LiveData and records whether the user may see team
 * presence. Producers call setTeamPresence or clearTeamPresence, and observers read
 * getTeamPresence.
 */
package app.dashboard;

import android.app.Application;

import app.helpers.PermissionUtils;

import com.dalveno.generic.dto.microservice.TeamPresenceDetailsDto;

import java.util.List;

import enums.ViewPermission;

public class TeamPresenceViewModel extends androidx.lifecycle.AndroidViewModel {
    public androidx.lifecycle.MutableLiveData<List<TeamPresenceDetailsDto>> teamPresence;
    private boolean teamPresenceEnabled;

   public TeamPresenceViewModel(Application application) {
      super(application);
      this.teamPresence = new androidx.lifecycle.MutableLiveData<>();
      // The permission is read once, when the ViewModel is created, so later permission changes
      // are not reflected until a new instance is made.
      this.teamPresenceEnabled = PermissionUtils.hasPermission(application.getApplicationContext(), ViewPermission.APP_DASHBOARD_TEAM_PRESENCE);
   }

   public androidx.lifecycle.LiveData<List<TeamPresenceDetailsDto>> getTeamPresence() {
      return this.teamPresence;
   }

   public boolean isTeamPresenceEnabled() {
      return teamPresenceEnabled;
   }

   public void clearTeamPresence() {
      // Clearing posts null, so observers must handle a null list.
      this.setTeamPresence(null);
   }

   public void setTeamPresence(List<TeamPresenceDetailsDto> teamPresence) {
      // postValue can be called from a background thread. Several posts made before the main
      // thread runs deliver only the last value.
      this.teamPresence.postValue(teamPresence);
   }
}
