package repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.dalveno.generic.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import entity.ProjectProductLine;

/**
 * The product lines of a stored site. The site list the sync stores carries no product lines,
 * so a stored site has none.
 */
public class ProjectProductLineRepository {
    private static ProjectProductLineRepository instance;
    private final AppDatabase database;

    private ProjectProductLineRepository(AppDatabase database) {
        this.database = database;
    }

    public static synchronized ProjectProductLineRepository getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new ProjectProductLineRepository(database);
        return instance;
    }

    public LiveData<List<ProjectProductLine>> getByProjectId(Long projectId) {
        return Transformations.map(SiteRepository.getInstance(database).getSiteById(projectId),
                site -> new ArrayList<>());
    }
}
