package app.hierarchy;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.MarketDTO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import entity.MarketItem;
import repository.MarketDao;

/**
 * The market tree as the synced markets hold it: each stored market keeps its parents, nearest
 * first.
 */
public final class MarketHierarchy {
    private MarketHierarchy() {
    }

    /**
     * The stored markets directly under the market with the given hierarchy code (its market code
     * where markets carry no hierarchy code); none for a null code. userRank is the rank of the
     * user's own market level; the stored markets carry no rank, so it does not narrow the list.
     */
    public static List<MarketItem> getSubMarkets(String hierarchyCode, int userRank) {
        List<MarketItem> result = new ArrayList<>();
        if (hierarchyCode == null) return result;
        List<MarketItem> all = MarketDao.getInstance(DalveNoApplication.getInstance().getDatabase()).getMarketsNow();
        Gson gson = new Gson();
        for (MarketItem item : all) {
            if (item.getParentMarketsJson() == null) continue;
            MarketDTO[] parents = gson.fromJson(item.getParentMarketsJson(), MarketDTO[].class);
            if (parents == null || parents.length == 0 || parents[0] == null) continue;
            MarketItem parent = find(all, parents[0].getId());
            String code = parent == null ? parents[0].getMarketCode()
                    : (parent.getHierarchyCode() != null ? parent.getHierarchyCode() : parent.getCode());
            if (hierarchyCode.equals(code)) result.add(item);
        }
        return result;
    }

    private static MarketItem find(List<MarketItem> items, Long id) {
        for (MarketItem item : items) {
            if (item.getId() != null && item.getId().equals(id)) return item;
        }
        return null;
    }
}
