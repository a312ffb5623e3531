/*
 * Models one tour plan entry for Gson. Small nested types stand for the market (with its level
 * SolnoTo), the distributor, the tour type and the users the visit is made with. Each nested type
 * extends BaseEntityDTO for its id. tourDate is read from either a tourDate or a date key.
 * Market's five-argument constructor fills every field at once, including the transient
 * parentMarkets.
 */
package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One PJP (tour plan) entry of a day: the market to visit, the distributor, the tour type, the
 * users the visit is made with, and a comment.
 */
public class MonthlyZaltaRoDetails extends BaseEntityDTO {
    private Market market;
    private Distributor distributor;
    private TourType tourType;
    /**
     * The users the visit is made with. It is null until set, and the getter returns the list
     * itself, not a copy.
     */
    private List<TourUser> tourWithUsers;
    private String comment;
    /**
     * When reading, Gson takes the value from tourDate or from date. If both keys appear, the last
     * one in the JSON wins. Writing always uses the tourDate key.
     */
    @SerializedName(value = "tourDate", alternate = {"date"})
    private String tourDate;

    public String getTourDate() {
        return tourDate;
    }

    public void setTourDate(String tourDate) {
        this.tourDate = tourDate;
    }

    public void setMarket(Market market) {
        this.market = market;
    }

    public void setDistributor(Distributor distributor) {
        this.distributor = distributor;
    }

    public void setTourType(TourType tourType) {
        this.tourType = tourType;
    }

    public void setTourWithUsers(List<TourUser> tourWithUsers) {
        this.tourWithUsers = tourWithUsers;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Market getMarket() {
        return market;
    }

    public Distributor getDistributor() {
        return distributor;
    }

    public TourType getTourType() {
        return tourType;
    }

    public List<TourUser> getTourWithUsers() {
        return tourWithUsers;
    }

    public String getComment() {
        return comment;
    }

    public static class Market extends BaseEntityDTO {
        private String name;
        private String code;
        private SolnoTo solnoTo;
        /**
         * transient, so both Gson and Java serialization skip it. It is set only by the
         * five-argument constructor, has no getter or setter, and is lost on any
         * serialize-and-read round trip.
         */
        private transient String parentMarkets;

        /**
         * Lets Gson or a caller create an empty Market and fill it through setters.
         */
        public Market() {
        }

        public Market(Long id, String name, String code, SolnoTo solnoTo, String parentMarkets) {
            // The id is declared in BaseEntityDTO, so it is set through that class's setter.
            setId(id);
            this.name = name;
            this.code = code;
            this.solnoTo = solnoTo;
            this.parentMarkets = parentMarkets;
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

        /**
         * The market's level.
         */
        public SolnoTo getSolnoTo() {
            return solnoTo;
        }

        public void setSolnoTo(SolnoTo solnoTo) {
            this.solnoTo = solnoTo;
        }
    }

    /**
     * A market level given only by its id from BaseEntityDTO and a name.
     */
    public static class SolnoTo extends BaseEntityDTO {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class Distributor extends BaseEntityDTO {
        private String name;
        private String code;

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
    }

    public static class TourType extends BaseEntityDTO {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One user the visit is made with, carrying a code besides the name. tourWithUsers can list
     * several of these.
     */
    public static class TourUser extends BaseEntityDTO {
        private String name;
        private String code;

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
    }
}
