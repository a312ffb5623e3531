/*
 * A row of the Room table team_members: one subordinate of the signed-in user as the last sync
 * delivered them. It holds identity, contact and role details. Every field is a nullable wrapper.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A user who reports to the signed-in user, as the last sync gave the subordinate list.
 */
@Entity(tableName = "team_members")
public class TeamMember implements Serializable {
    /**
     * Holds the user's own id, so each user is one row. Reinserting the same id targets the same
     * row.
     */
    @PrimaryKey
    private Long id;
    private String name;
    private String userCode;
    private String designation;
    private String phone;
    /**
     * The member's role is kept both as an id and as a name (the field below). Neither is enforced
     * as a foreign key here.
     */
    private Long userRoleId;
    private String userRoleName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Long getUserRoleId() {
        return userRoleId;
    }

    public void setUserRoleId(Long userRoleId) {
        this.userRoleId = userRoleId;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }
}
