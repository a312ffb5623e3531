/*
 * A row of the Room table team_attendances that joins a subordinate's role with that holder's
 * attendance record for the sync day. The identity fields describe the role holder. The attendance
 * fields describe the day's entry and stay null when there is none. All fields are nullable
 * wrappers, and callers must allow for that.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A subordinate's user role (id is the role's) with its holder's attendance of the sync day; the
 * attendance fields are null when the holder has none.
 */
@Entity(tableName = "team_attendances")
public class TeamAttendance implements Serializable {
    /**
     * The id is the role's, not the user's, so rows are keyed per role. A person appears once for
     * each role stored. Two rows with the same role id replace one another, depending on the
     * insert strategy.
     */
    @PrimaryKey
    private Long id;
    private String userRoleName;
    /**
     * The holder's user id, kept apart from the primary key. This is the field to match when
     * looking up a person rather than a role.
     */
    private Long userId;
    private String name;
    private String userCode;
    private String designation;
    /**
     * A plain string holding the server's name for the entry. With no entry for the day it is
     * null, like the time, shift and approval fields below.
     */
    private String attendanceType;
    private String attendanceTime;
    private String shiftName;
    /**
     * A Boolean wrapper that can be null when there is no attendance. Unboxing it straight into a
     * boolean would throw a NullPointerException.
     */
    private Boolean approved;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public String getAttendanceTime() {
        return attendanceTime;
    }

    public void setAttendanceTime(String attendanceTime) {
        this.attendanceTime = attendanceTime;
    }

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public Boolean getApproved() {
        return approved;
    }

    public void setApproved(Boolean approved) {
        this.approved = approved;
    }
}
