/*
 * Holds the distributor in use for the screens that share this view model and keeps it through
 * configuration changes; it loads nothing and holds only what setDistributor was given.
 */
package app.distributor;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dalveno.generic.dto.DistributorDTO;

public class DistributorViewModel extends AndroidViewModel {
    private DistributorDTO distributor;
    public DistributorViewModel(Application application) {
        super(application);
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }
}
