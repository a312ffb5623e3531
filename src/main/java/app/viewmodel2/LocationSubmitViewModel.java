/*
 * Keeps a position, a selected visit and a message for a submit screen, all held in the ViewModel
 * so they outlive the screen's views. Only the message is observable, and it is posted through
 * showMessage so any thread can send it. The coordinates and selected visit are plain fields that
 * are read on demand.
 */
package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import entity.ProjectItem;

public class LocationSubmitViewModel extends ViewModel {
    private MutableLiveData<String> message;

    private Double latitude;
    private Double longitude;
    private ProjectItem selectedVisit;

    public LocationSubmitViewModel() {
        message = new MutableLiveData<String>();
    }

    public LiveData<String> getMessage() {
        return message;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public ProjectItem getSelectedVisit() {
        return selectedVisit;
    }

    /**
     * postValue keeps only the latest value: if several messages are posted before the main thread
     * runs, observers see only the last one.
     */
    public void showMessage(String message) {
        this.message.postValue(message);
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setSelectedVisit(ProjectItem selectedVisit) {
        this.selectedVisit = selectedVisit;
    }
}
