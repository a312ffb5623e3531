package com.dalveno.generic.dto;

public class UserRoleDTO extends BaseEntityDTO {
    private SolnoToDTO solnoTo;

    public SolnoToDTO getSolnoTo() {
        return solnoTo;
    }

    public void setSolnoTo(SolnoToDTO solnoTo) {
        this.solnoTo = solnoTo;
    }
}
