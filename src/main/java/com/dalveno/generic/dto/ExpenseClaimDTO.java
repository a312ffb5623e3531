package com.dalveno.generic.dto;

/**
 * One expense claim: who claims, for which date and purpose, how much, and its approval state.
 */
public class ExpenseClaimDTO extends BaseEntityDTO {
    private Long userId;
    private String userName;
    private String date;
    private String purpose;
    private Double amount;
    private String approveStatus;

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getDate() {
        return date;
    }

    public String getPurpose() {
        return purpose;
    }

    public Double getAmount() {
        return amount;
    }

    public String getApproveStatus() {
        return approveStatus;
    }
}
