/*
 * A Room row in credit_options with an id, a name and a credit-day count; the caller sets the id
 * rather than Room generating it.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A synced credit option row.
 */
@Entity(tableName = "credit_options")
public class CreditOption implements Serializable {
    @PrimaryKey
    private Long id;
    private String name;
    /**
     * An Integer, so a row may hold no credit-day count at all (null).
     */
    private Integer creditDays;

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

    public Integer getCreditDays() {
        return creditDays;
    }

    public void setCreditDays(Integer creditDays) {
        this.creditDays = creditDays;
    }
}
