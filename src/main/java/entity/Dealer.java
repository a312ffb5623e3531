/*
 * Maps one row of the Room table dealers: id, name, code, phone and address, each stored and
 * returned as set through its getter and setter. Serializable, so a dealer can be written whole
 * with Java serialization.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A synced dealer row.
 */
@Entity(tableName = "dealers")
public class Dealer implements Serializable {
    /**
     * A plain primary key without autoGenerate: the id given is the id stored.
     */
    @PrimaryKey
    private Long id;
    private String name;
    private String code;
    private String phone;
    private String address;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
