package mapper;

import java.util.ArrayList;
import java.util.List;

import entity.MarketGroup;
import entity.MarketItem;

/** A site's markets as the market items the market picker holds. */
public class MarketGroupMapper {

    /** Never null; null entries are skipped. */
    public static List<MarketItem> toMarketItems(List<MarketGroup> groups) {
        List<MarketItem> items = new ArrayList<>();
        if (groups != null) {
            for (MarketGroup group : groups) {
                if (group == null) continue;
                MarketItem item = new MarketItem();
                item.setId(group.getMarketId());
                item.setName(group.getMarketName());
                items.add(item);
            }
        }
        return items;
    }
}
