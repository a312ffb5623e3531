/*
 * Carries a customer report filter that is built through the nested Builder. Each Builder method
 * sets one field on a single instance and returns the builder, and build() hands back that
 * instance.
 */
package com.dalveno.generic.dto.microservice;

/**
 * The period (yyyy-MM-dd, both included) and, optionally, the market and the distributor of a
 * customer report.
 */
public class CustomerListFilterDto {
    private String fromDate;
    private String toDate;
    private Long marketId;
    /**
     * Set only through Builder.distributorId. It has no getter in this class.
     */
    private Long distributorId;

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public Long getMarketId() {
        return marketId;
    }

    public static class Builder {
        /**
         * The builder writes straight into this one instance. build() therefore returns the same
         * object each time, and builder calls made after build() also change a filter already
         * returned.
         */
        private final CustomerListFilterDto dto = new CustomerListFilterDto();

        public Builder fromDate(String fromDate) {
            dto.fromDate = fromDate;
            return this;
        }

        public Builder toDate(String toDate) {
            dto.toDate = toDate;
            return this;
        }

        public Builder marketId(Long marketId) {
            dto.marketId = marketId;
            return this;
        }

        public Builder distributorId(Long distributorId) {
            dto.distributorId = distributorId;
            return this;
        }

        public CustomerListFilterDto build() {
            return dto;
        }
    }
}
