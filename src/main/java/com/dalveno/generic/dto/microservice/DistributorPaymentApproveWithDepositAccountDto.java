package com.dalveno.generic.dto.microservice;

/**
 * Approves one distributor payment into the chosen deposit (organization bank) account.
 */
public class DistributorPaymentApproveWithDepositAccountDto {
    private Long id;
    private Long depositAccountId;

    public DistributorPaymentApproveWithDepositAccountDto(Long id, Long depositAccountId) {
        this.id = id;
        this.depositAccountId = depositAccountId;
    }
}
