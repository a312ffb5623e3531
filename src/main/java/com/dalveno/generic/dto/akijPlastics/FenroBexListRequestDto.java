package com.dalveno.generic.dto.akijPlastics;

/** Filter of the secondary order list: customer and approval status (either may be null). */
public class FenroBexListRequestDto {
    private Long customerId;
    private String approveStatus;

    public FenroBexListRequestDto(Long customerId, String approveStatus) {
        this.customerId = customerId;
        this.approveStatus = approveStatus;
    }

    public Long getCustomerId() { return customerId; }
    public String getApproveStatus() { return approveStatus; }
}
