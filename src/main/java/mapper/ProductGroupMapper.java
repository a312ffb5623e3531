package mapper;

import com.dalveno.generic.dto.ProductGroupDTO;

import java.util.ArrayList;
import java.util.List;

import entity.Category;

/**
 * Turns product groups from the server into the Category rows they are kept as.
 */
public class ProductGroupMapper {

    /**
     * Never returns null; null input gives an empty list and null entries are skipped.
     */
    public static List<Category> toGroups(List<ProductGroupDTO> groups) {
        List<Category> rows = new ArrayList<>();
        if (groups != null) {
            for (ProductGroupDTO group : groups) {
                if (group != null) {
                    Category row = new Category();
                    row.setId(group.getId());
                    row.setName(group.getName());
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
