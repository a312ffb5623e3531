package mapper;

import com.dalveno.generic.dto.ProductLineDTO;

import java.util.ArrayList;
import java.util.List;

import entity.Brand;

/**
 * Turns product lines from the server into the Brand rows they are kept as.
 */
public class ProductLineMapper {

    /**
     * Never returns null; null input gives an empty list and null entries are skipped.
     */
    public static List<Brand> toProductLines(List<ProductLineDTO> productLines) {
        List<Brand> rows = new ArrayList<>();
        if (productLines != null) {
            for (ProductLineDTO productLine : productLines) {
                if (productLine != null) {
                    Brand row = new Brand();
                    row.setId(productLine.getId());
                    row.setName(productLine.getName());
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The product lines as items of a selection dialog; null input gives an empty list. */
    public static List<model.CampaignInfo> toSelectableList(List<ProductLineDTO> productLines) {
        List<model.CampaignInfo> items = new ArrayList<>();
        if (productLines != null) {
            for (ProductLineDTO productLine : productLines) {
                if (productLine != null) items.add(new model.CampaignInfo(productLine.getId(), productLine.getName()));
            }
        }
        return items;
    }
}
