package store;

import android.content.Context;

import com.dalveno.generic.DalveNoApplication;

import java.util.List;

import entity.CampaignData;
import repository.ProductStockDao;

/**
 * The product brands the product filters offer, kept as CampaignData rows.
 */
public class BrandRepository {
    private final ProductStockDao.Queries queries;

    public BrandRepository(Context context) {
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().campaignData();
    }

    public void clearAll() {
        queries.clear();
    }

    /**
     * Replaces the rows with the same ids.
     */
    public void saveBrands(List<CampaignData> brands) {
        queries.insertAll(brands);
    }
}
