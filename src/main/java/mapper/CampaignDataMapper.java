package mapper;

import java.util.ArrayList;
import java.util.List;

import entity.CampaignData;
import model.CampaignInfo;

/**
 * Stored campaign data to and from the choices a selection dialog offers (id and shown text).
 */
public final class CampaignDataMapper {
    private CampaignDataMapper() {
    }

    public static CampaignData map(CampaignInfo info) {
        if (info == null) return null;
        CampaignData data = new CampaignData();
        data.setId(info.getId());
        data.setName(info.getDescription());
        return data;
    }

    /** Null input gives an empty list; null entries are skipped. */
    public static List<CampaignInfo> mapList(List<CampaignData> items) {
        List<CampaignInfo> result = new ArrayList<>();
        if (items != null) {
            for (CampaignData item : items) {
                if (item == null) continue;
                CampaignInfo info = new CampaignInfo();
                info.setId(item.getId());
                info.setDescription(item.getName());
                result.add(info);
            }
        }
        return result;
    }
}
