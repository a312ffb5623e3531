package repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.dalveno.generic.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import entity.MarketGroup;

/** The markets of a stored site: the site's own market. */
public class MarketGroupRepository {
    private static MarketGroupRepository instance;
    private final AppDatabase database;

    private MarketGroupRepository(AppDatabase database) {
        this.database = database;
    }

    public static synchronized MarketGroupRepository getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new MarketGroupRepository(database);
        return instance;
    }

    /** The site's market as a one-entry list; empty while the site or its market is unknown. */
    public LiveData<List<MarketGroup>> getByProjectId(Long projectId) {
        return Transformations.map(SiteRepository.getInstance(database).getSiteById(projectId), site -> {
            List<MarketGroup> groups = new ArrayList<>();
            if (site != null && site.getMarketId() != null) {
                MarketGroup group = new MarketGroup();
                group.setMarketId(site.getMarketId());
                group.setMarketName(site.getMarketName());
                groups.add(group);
            }
            return groups;
        });
    }
}
