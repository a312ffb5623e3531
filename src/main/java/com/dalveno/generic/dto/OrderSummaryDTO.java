package com.dalveno.generic.dto;

import java.util.List;

/** One market's order summary: its users, distributors and volumes by brand. */
public class OrderSummaryDTO {
    private Long marketId;
    private List<UserDTO> users;
    private List<DistributorDTO> distributors;
    private List<BrandWiseVolumeDTO> brandWiseVolumes;

    public Long getMarketId() {
        return marketId;
    }

    public List<UserDTO> getUsers() {
        return users;
    }

    public List<DistributorDTO> getDistributors() {
        return distributors;
    }

    public List<BrandWiseVolumeDTO> getBrandWiseVolumes() {
        return brandWiseVolumes;
    }

    /** A user of the market and the role they hold there. */
    public static class UserDTO {
        private String roleName;
        private String userName;

        public String getRoleName() {
            return roleName;
        }

        public String getUserName() {
            return userName;
        }
    }

    /** A distributor serving the market. */
    public static class DistributorDTO {
        private String distributorName;

        public String getDistributorName() {
            return distributorName;
        }
    }

    /** The ordered volume of one brand. */
    public static class BrandWiseVolumeDTO {
    }
}
