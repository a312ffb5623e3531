package com.dalveno.generic.dto;

/**
 * What every kind of order has: who created it, its distributor and its total amount.
 */
public abstract class OrderBaseDTO extends BaseEntityDTO {
    private UserDTO createdBy;
    private DistributorDTO distributor;

    public abstract Double getTotalAmount();

    public UserDTO getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(UserDTO createdBy) {
        this.createdBy = createdBy;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }
}
