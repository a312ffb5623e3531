package app.zaltaro;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.r_2;

public class DashboardViewModel extends ViewModel {

    private r_2<Boolean> visible = new r_2<>();

    /**
     * @return  the observable visibility flag
     */
    public LiveData<Boolean> getVisible() {
        // Exposed as LiveData so observers can read the flag but not set it.
        return visible;
    }


    public void setVisible(boolean value){
        visible.n(value);
    }
}
