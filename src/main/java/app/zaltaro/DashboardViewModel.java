/*
 * Holds one observable visibility flag that a UI can observe and update across configuration
 * changes.
 */
package app.zaltaro;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class DashboardViewModel extends ViewModel {

    /**
     * Has no value until setVisible is first called.
     */
    private MutableLiveData<Boolean> visible = new MutableLiveData<>();

    /**
     * @return  the observable visibility flag
     */
    public LiveData<Boolean> getVisible() {
        return visible;
    }


    public void setVisible(boolean value){
        visible.setValue(value);
    }
}
