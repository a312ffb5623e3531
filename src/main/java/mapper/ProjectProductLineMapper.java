package mapper;

import java.util.ArrayList;
import java.util.List;

import entity.ProjectProductLine;
import model.CampaignInfo;

/** A site's product lines as selection items. */
public class ProjectProductLineMapper {

    /** Never null; null entries are skipped. */
    public static List<CampaignInfo> toCampaignInfos(List<ProjectProductLine> lines) {
        List<CampaignInfo> items = new ArrayList<>();
        if (lines != null) {
            for (ProjectProductLine line : lines) {
                if (line != null) items.add(new CampaignInfo(line.getProductLineId(), line.getProductLineName()));
            }
        }
        return items;
    }
}
