package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

/**
 * A market level (region, area, territory, ...) as the market level list delivers it.
 */
public class SolnoToModelDto extends BaseEntityDTO {
    private String name;
    /**
     * 1 for the top level; deeper levels have higher ranks.
     */
    private Integer levelRank;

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
