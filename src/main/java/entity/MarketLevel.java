/*
 * Maps one row of the Room table market_levels: an id, a name and a rank, each stored and returned
 * as set.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A synced market level row.
 */
@Entity(tableName = "market_levels")
public class MarketLevel implements Serializable {
    @PrimaryKey
    private Long id;
    private String name;
    /**
     * Boxed, so a level with no rank reads null, and unboxing it to int without a check would
     * throw.
     */
    private Integer levelRank;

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

    public Integer getLevelRank() {
        return levelRank;
    }

    public void setLevelRank(Integer levelRank) {
        this.levelRank = levelRank;
    }
}
