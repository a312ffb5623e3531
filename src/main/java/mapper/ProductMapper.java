package mapper;

import com.dalveno.generic.dto.microservice.MyProductListDto;

import java.util.ArrayList;
import java.util.List;

import entity.OrderProduct;
import utils.CollectionUtils;

/**
 * Turns products from the product list into the OrderProduct rows that orders are taken from.
 */
public class ProductMapper {

    /**
     * Never returns null; null input gives an empty list and null entries are skipped. The brand,
     * group, line and type become the campaignDataId, categoryId, brandId and retailerStockId keys,
     * each null when the product has none. Only a true flag offers a product in primary or
     * secondary orders.
     */
    public static List<OrderProduct> toProducts(List<MyProductListDto> products) {
        List<OrderProduct> rows = new ArrayList<>();
        if (products != null) {
            for (MyProductListDto product : products) {
                if (product != null) {
                    OrderProduct row = new OrderProduct();
                    row.setId(product.getId());
                    row.setName(product.getName());
                    row.setCode(product.getCode());
                    row.setPrice(product.getPrice());
                    row.setDistributorPrice(product.getDistributorPrice());
                    row.setCustomerPrice(product.getCustomerPrice());
                    row.setCampaignDataId(idOf(product.getBrand()));
                    row.setCategoryId(idOf(product.getProductGroup()));
                    row.setBrandId(idOf(product.getProductLine()));
                    row.setRetailerStockId(idOf(product.getProductType()));
                    row.setPrimaryOrder(CollectionUtils.isTrue(product.getPrimaryOrder()));
                    row.setSecondaryOrder(CollectionUtils.isTrue(product.getSecondaryOrder()));
                    row.setOrderable(product.getOrderable());
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private static Long idOf(MyProductListDto.ModelDto model) {
        return model != null ? model.getId() : null;
    }

    /** The product of an order line, with its id, name, code and prices; null for null. */
    public static com.dalveno.generic.dto.ProductDTO toProductDTO(OrderProduct product) {
        if (product == null) return null;
        com.dalveno.generic.dto.ProductDTO dto = new com.dalveno.generic.dto.ProductDTO();
        dto.setId(product.getId());
        dto.setName(product.getName());
        dto.setCode(product.getCode());
        dto.setPrice(product.getPrice());
        dto.setDistributorPrice(product.getDistributorPrice());
        dto.setCustomerPrice(product.getCustomerPrice());
        return dto;
    }

    /**
     * The product a selection dialog's choice stands for: its id and shown text as its name.
     */
    public static OrderProduct map(model.CampaignInfo info) {
        if (info == null) return null;
        OrderProduct product = new OrderProduct();
        product.setId(info.getId());
        product.setName(info.getDescription());
        return product;
    }

    /**
     * The products as selection dialog choices; null input gives an empty list, null entries are
     * skipped.
     */
    public static List<model.CampaignInfo> mapList(List<OrderProduct> products) {
        List<model.CampaignInfo> result = new ArrayList<>();
        if (products != null) {
            for (OrderProduct product : products) {
                if (product == null) continue;
                model.CampaignInfo info = new model.CampaignInfo();
                info.setId(product.getId());
                info.setDescription(product.getName());
                result.add(info);
            }
        }
        return result;
    }
}
