package repository;

import com.dalveno.generic.database.AppDatabase;

/**
 * The team data kept beside the master data: the subordinates and their attendance. A first sync
 * clears it before anything is downloaded.
 */
public class AuxiliaryDataRepository {
    private static AuxiliaryDataRepository instance;
    private final AppDatabase database;

    private AuxiliaryDataRepository(AppDatabase database) {
        this.database = database;
    }

    public static synchronized AuxiliaryDataRepository getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new AuxiliaryDataRepository(database);
        return instance;
    }

    public void clearAll() {
        database.runInTransaction(() -> {
            UserDao.getInstance(database).clear();
            AttendanceDao.getInstance(database).clear();
        });
    }
}
