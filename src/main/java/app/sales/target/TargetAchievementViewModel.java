/*
 * KEEPS ONE TARGET LIST SCREEN'S STATE. THE FILTER, SOLNOTO, TYPE AND FORTYPE ARE PLAIN FIELDS
 * READ AND WRITTEN DIRECTLY, WHILE LOADED TARGETS REACH OBSERVERS THROUGH A LIVEDATA FED BY
 * POSTTARGETS.
 */
package app.sales.target;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.targetAndAchievement.MarketTargetDTO;

import java.util.List;

import ui.model.MarketFilter;

public class TargetAchievementViewModel extends AndroidViewModel {
    /**
     * MAY BE NULL. applySolnoTo CREATES A FILTER WHEN NONE IS SET.
     */
    private MarketFilter report;
    private final MutableLiveData<List<MarketTargetDTO>> targets;
    private SolnoToDTO solnoTo;
    /**
     * BOTH STAY 0 UNTIL A SETTER RUNS.
     */
    private int type = 0;
    private int forType = 0;

    public TargetAchievementViewModel(Application application) {
        super(application);
        targets = new MutableLiveData<>();
    }

    public MarketFilter getReport() {
        return report;
    }

    /**
     * RETURNS THE MUTABLE HOLDER ITSELF, SO CALLERS CAN ALSO SET VALUES ON IT.
     */
    public MutableLiveData<List<MarketTargetDTO>> getTargets() {
        return targets;
    }

    public SolnoToDTO getSolnoTo() {
        return solnoTo;
    }

    public int getType() {
        return type;
    }

    public int getForType() {
        return forType;
    }

    public void setReport(MarketFilter report) {
        this.report = report;
    }

    /**
     * POSTVALUE ACCEPTS ANY THREAD AND DELIVERS ON THE MAIN THREAD LATER. IF SEVERAL LISTS ARE
     * POSTED BEFORE DELIVERY, OBSERVERS SEE ONLY THE LAST.
     */
    public void postTargets(List<MarketTargetDTO> dtoList){
        targets.postValue(dtoList);
    }

    public void setSolnoTo(SolnoToDTO solnoTo) {
        this.solnoTo = solnoTo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setForType(int forType) {
        this.forType = forType;
    }
}
