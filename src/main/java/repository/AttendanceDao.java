/*
 * Stores the subordinates' attendance as TeamAttendance rows through a Room DAO. insertAll
 * converts UserRoleDto objects into rows and swaps the whole table for them inside one
 * transaction. getAll reads the rows ordered by name, and clear empties the table. A single shared
 * instance is kept and is rebuilt when a different database object is passed.
 */
package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.UserRoleDto;

import java.util.ArrayList;
import java.util.List;

import entity.TeamAttendance;

/**
 * The subordinates' attendance of the sync day, one row per user role.
 */
public class AttendanceDao {
    @Dao
    public interface Queries {
        /**
         * REPLACE means that two rows with the same id in one batch leave only the later row,
         * instead of failing the insert.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<TeamAttendance> rows);

        @Query("SELECT * FROM team_attendances ORDER BY name")
        List<TeamAttendance> getAll();

        @Query("DELETE FROM team_attendances")
        void deleteAll();
    }

    private static AttendanceDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private AttendanceDao(AppDatabase database) {
        this.database = database;
        queries = database.teamAttendances();
    }

    public static synchronized AttendanceDao getInstance(AppDatabase database) {
        // Database objects are compared by identity, so a new AppDatabase gets a fresh DAO bound
        // to it.
        if (instance == null || instance.database != database) instance = new AttendanceDao(database);
        return instance;
    }

    /**
     * Replaces the stored rows with these, in one transaction; null entries are skipped.
     */
    public void insertAll(List<UserRoleDto> userRoles) {
        List<TeamAttendance> rows = new ArrayList<>();
        // The list itself must not be null, because the for-each loop dereferences it; an empty
        // list ends with an empty table.
        for (UserRoleDto dto : userRoles) {
            if (dto == null) continue;
            TeamAttendance row = new TeamAttendance();
            row.setId(dto.getId());
            row.setUserRoleName(dto.getUserRoleName());
            row.setUserId(dto.getUserId());
            row.setName(dto.getName());
            row.setUserCode(dto.getUserCode());
            row.setDesignation(dto.getDesignation());
            row.setAttendanceType(dto.getAttendanceType());
            row.setAttendanceTime(dto.getAttendanceTime());
            row.setShiftName(dto.getShiftName());
            row.setApproved(dto.getIsApproved());
            rows.add(row);
        }
        // Delete and insert run in one transaction, so if the insert fails the old rows are kept
        // rather than the table being left empty.
        database.runInTransaction(() -> {
            queries.deleteAll();
            queries.insertAll(rows);
        });
    }

    /**
     * The stored rows by holder's name.
     */
    public List<TeamAttendance> getAll() {
        return queries.getAll();
    }

    /**
     * Runs outside a transaction, unlike the delete inside insertAll.
     */
    public void clear() {
        queries.deleteAll();
    }
}
