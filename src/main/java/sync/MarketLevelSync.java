package sync;

import android.content.Context;

import com.dalveno.generic.dto.SolnoToDTO;

import java.util.ArrayList;
import java.util.List;

import store.MarketLevelRepository;

/**
 * The synced market levels from a level down.
 */
public class MarketLevelSync {
    private final Context context;

    public MarketLevelSync(Context context) {
        this.context = context;
    }

    /** The level and the levels under it, top first; empty without a level. */
    public List<SolnoToDTO> fetchMarketLevels(SolnoToDTO level) {
        if (level == null || level.getId() == null) return new ArrayList<>();
        return new MarketLevelRepository(context).getMarketLevels(level.getId());
    }
}
