/*
 * Keeps the team member table. insertAll maps each synced DTO, with its code, designation, phone
 * and role, and swaps the rows in for the whole table in one transaction. clear empties the table
 * on its own, and getAll reads it back as a plain list.
 */
package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.SubordinateListDto;

import java.util.ArrayList;
import java.util.List;

import entity.TeamMember;

/**
 * The signed-in user's subordinates, as the last sync gave them.
 */
public class UserDao {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<TeamMember> rows);

        /**
         * Returns a snapshot, not LiveData, and runs on the calling thread.
         */
        @Query("SELECT * FROM team_members ORDER BY name")
        List<TeamMember> getAll();

        @Query("DELETE FROM team_members")
        void deleteAll();
    }

    private static UserDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private UserDao(AppDatabase database) {
        this.database = database;
        queries = database.teamMembers();
    }

    public static synchronized UserDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new UserDao(database);
        return instance;
    }

    /**
     * Replaces the stored subordinates with these, in one transaction; null entries are skipped.
     */
    public void insertAll(List<SubordinateListDto> users) {
        // Unlike a null entry, a null list is not skipped: iterating it throws before any row is
        // deleted.
        List<TeamMember> rows = new ArrayList<>();
        for (SubordinateListDto dto : users) {
            if (dto == null) continue;
            TeamMember row = new TeamMember();
            row.setId(dto.getId());
            row.setName(dto.getName());
            row.setUserCode(dto.getUserCode());
            row.setDesignation(dto.getDesignation());
            row.setPhone(dto.getPhone());
            row.setUserRoleId(dto.getUserRoleId());
            row.setUserRoleName(dto.getUserRoleName());
            rows.add(row);
        }
        // Delete and insert commit together, so a failed insert keeps the old subordinates; an
        // empty list empties the table.
        database.runInTransaction(() -> {
            queries.deleteAll();
            queries.insertAll(rows);
        });
    }

    /**
     * The stored subordinates by name.
     */
    public List<TeamMember> getAll() {
        return queries.getAll();
    }

    public void clear() {
        queries.deleteAll();
    }
}
