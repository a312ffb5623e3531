/*
 * Adds a name and an Integer rank to BaseEntityDTO, both plain fields without checks.
 */
package com.dalveno.generic.dto;

public class SolnoToDTO extends BaseEntityDTO {
    private String solnoToName;
    /**
     * Boxed, so an unset rank is null rather than 0.
     */
    private Integer rank;

    public String getSolnoToName() {
        return solnoToName;
    }

    public void setSolnoToName(String solnoToName) {
        this.solnoToName = solnoToName;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }
}
