package com.dalveno.generic.dto.akijPlastics;

/**
 * Filter of the order list: customer, approval status and distributor (each may be null), and
 * whether the distributors' (primary) orders are asked for rather than the customers'.
 */
public class FenroBexListRequestDto {
    private Long customerId;
    private String approveStatus;
    private boolean primary;
    private Long distributorId;

    public FenroBexListRequestDto(Long customerId, String approveStatus, boolean primary, Long distributorId) {
        this.customerId = customerId;
        this.approveStatus = approveStatus;
        this.primary = primary;
        this.distributorId = distributorId;
    }

    public Long getCustomerId() { return customerId; }
    public String getApproveStatus() { return approveStatus; }
}
