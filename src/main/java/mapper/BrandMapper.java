package mapper;

import com.dalveno.generic.dto.BrandDTO;

import java.util.ArrayList;
import java.util.List;

import entity.CampaignData;

/**
 * Turns product brands from the server into the CampaignData rows they are kept as.
 */
public class BrandMapper {

    /**
     * Never returns null; null input gives an empty list and null entries are skipped.
     */
    public static List<CampaignData> toBrands(List<BrandDTO> brands) {
        List<CampaignData> rows = new ArrayList<>();
        if (brands != null) {
            for (BrandDTO brand : brands) {
                if (brand != null) {
                    CampaignData row = new CampaignData();
                    row.setId(brand.getId());
                    row.setName(brand.getName());
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
