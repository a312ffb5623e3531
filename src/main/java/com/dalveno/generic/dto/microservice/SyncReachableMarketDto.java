package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;
import com.google.gson.annotations.SerializedName;

/**
 * Parts of a reachable market as the market sync gives them.
 */
public class SyncReachableMarketDto {

    /**
     * A parent market, as kept in a stored market's parent JSON.
     */
    public static class ParentMarketModelDto extends BaseEntityDTO {
        private Level solnoTo;

        public Level getSolnoTo() {
            return solnoTo;
        }
    }

    /**
     * A market level. The stored parent JSON names the rank "rank".
     */
    public static class Level extends BaseEntityDTO {
        @SerializedName(value = "levelRank", alternate = {"rank"})
        private int levelRank;

        public int getLevelRank() {
            return levelRank;
        }
    }
}
