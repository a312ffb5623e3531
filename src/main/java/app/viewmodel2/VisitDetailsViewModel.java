/*
 * Holds a visit's report filter and two boolean flags for a details screen. The flags are LiveData
 * updated with postValue, so any thread can set them. The visit is a plain field that is read
 * directly and is not observable.
 */
package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ui.model.ReportFilterState;

public class VisitDetailsViewModel extends ViewModel {
    private ReportFilterState visit;

    private MutableLiveData<Boolean> approvalStatus;
    private MutableLiveData<Boolean> visitStatus;

    public VisitDetailsViewModel() {
        approvalStatus = new MutableLiveData<Boolean>();
        visitStatus = new MutableLiveData<Boolean>();
    }

    public LiveData<Boolean> getVisitStatus() {
        return visitStatus;
    }

    public LiveData<Boolean> getApprovalStatus() {
        return approvalStatus;
    }

    public ReportFilterState getVisit() {
        return visit;
    }

    public void showVisitStatus(Boolean status) {
        visitStatus.postValue(status);
    }

    public void showApprovalStatus(Boolean status) {
        approvalStatus.postValue(status);
    }

    /**
     * Stored without notifying anyone, so screens read it through getVisit.
     */
    public void setVisit(ReportFilterState visit) {
        this.visit = visit;
    }
}
