package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

import java.util.List;

/**
 * One PJP (tour plan) entry of a day: the market to visit, the distributor, the tour type, the
 * users the visit is made with, and a comment.
 */
public class MonthlyZaltaRoDetails extends BaseEntityDTO {
    private Market market;
    private Distributor distributor;
    private TourType tourType;
    private List<TourUser> tourWithUsers;
    private String comment;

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

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        /**
         * The market's level.
         */
        public SolnoTo getSolnoTo() {
            return solnoTo;
        }
    }

    public static class SolnoTo extends BaseEntityDTO {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Distributor extends BaseEntityDTO {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    public static class TourType extends BaseEntityDTO {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class TourUser extends BaseEntityDTO {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
