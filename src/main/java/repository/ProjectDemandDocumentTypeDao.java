/*
 * Keeps the local copy of the demand document types. insertAll maps each synced DTO to a row,
 * carrying its required flag, and swaps the rows in for the whole table in one transaction. Only
 * writes are declared here, and the Room queries come from the database object through the nested
 * Queries interface.
 */
package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.BrareZaDocumentTypeDto;

import java.util.ArrayList;
import java.util.List;

import entity.ProjectDemandDocumentType;

/**
 * The demand document types, as the last sync gave them.
 */
public class ProjectDemandDocumentTypeDao {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<ProjectDemandDocumentType> rows);

        @Query("DELETE FROM project_demand_document_types")
        void deleteAll();
    }

    private static ProjectDemandDocumentTypeDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private ProjectDemandDocumentTypeDao(AppDatabase database) {
        this.database = database;
        queries = database.projectDemandDocumentTypes();
    }

    public static synchronized ProjectDemandDocumentTypeDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new ProjectDemandDocumentTypeDao(database);
        return instance;
    }

    /**
     * Replaces the stored demand document types with these, in one transaction. Null entries are
     * skipped; a null list changes nothing.
     */
    public void insertAll(List<BrareZaDocumentTypeDto> documentTypes) {
        if (documentTypes == null) return;
        // The rows are built before the transaction, so a DTO getter that throws leaves the stored
        // types as they were.
        List<ProjectDemandDocumentType> rows = new ArrayList<>();
        for (BrareZaDocumentTypeDto dto : documentTypes) {
            if (dto == null) continue;
            ProjectDemandDocumentType row = new ProjectDemandDocumentType();
            row.setId(dto.getId());
            row.setName(dto.getName());
            row.setRequired(dto.getIsRequired());
            rows.add(row);
        }
        // Delete and insert commit or roll back as one; an empty list empties the table, while a
        // null list has already returned above.
        database.runInTransaction(() -> {
            queries.deleteAll();
            queries.insertAll(rows);
        });
    }
}
