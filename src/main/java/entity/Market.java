/*
 * Maps one row of the Room table markets: id, name, code, level id and rank, stored and returned
 * as set. Serializable, so a market can be passed whole.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "markets")
public class Market implements Serializable {
    @PrimaryKey
    private Long id;
    private String name;
    private String code;
    /**
     * Only the level's id is kept in this row, not its name.
     */
    private Long levelId;
    /**
     * Boxed, so a market with no rank reads null.
     */
    private Integer marketRank;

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

    public Long getLevelId() {
        return levelId;
    }

    public void setLevelId(Long levelId) {
        this.levelId = levelId;
    }

    public Integer getMarketRank() {
        return marketRank;
    }

    public void setMarketRank(Integer marketRank) {
        this.marketRank = marketRank;
    }
}
