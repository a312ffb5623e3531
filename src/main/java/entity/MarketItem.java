/*
 * Maps one row of the Room table market_items. Beyond the stored fields, two getters give other
 * views of the same data: one wraps the level id and name into a fresh level object, the other
 * returns the parent markets as raw JSON text. Room maps fields, so these extra getters add no
 * columns.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A market of the user's market tree, with its level and the JSON of its parent markets.
 */
@Entity(tableName = "market_items")
public class MarketItem implements Serializable {
    @PrimaryKey
    private Long id;
    private String name;
    private String code;
    private String hierarchyCode;
    private Long levelId;
    private String levelName;
    /**
     * Kept as unparsed JSON text; nothing in this class reads or checks it.
     */
    private String parentMarketsJson;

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

    public String getHierarchyCode() {
        return hierarchyCode;
    }

    public void setHierarchyCode(String hierarchyCode) {
        this.hierarchyCode = hierarchyCode;
    }

    public Long getLevelId() {
        return levelId;
    }

    public void setLevelId(Long levelId) {
        this.levelId = levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getParentMarketsJson() {
        return parentMarketsJson;
    }

    public void setParentMarketsJson(String parentMarketsJson) {
        this.parentMarketsJson = parentMarketsJson;
    }

    /** The market's level, as a plan entry carries it. */
    public com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails.SolnoTo getSolnoTo() {
        // A new object is built on each call, so changing it does not change this market's level
        // fields. For example, levelId 3 with levelName null gives a level with id 3 and name
        // null.
        com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails.SolnoTo level =
                new com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails.SolnoTo();
        level.setId(levelId);
        level.setName(levelName);
        return level;
    }

    /** The parent markets as held (JSON). */
    public String getParent() {
        // Returns the same string as getParentMarketsJson, unparsed.
        return parentMarketsJson;
    }
}
