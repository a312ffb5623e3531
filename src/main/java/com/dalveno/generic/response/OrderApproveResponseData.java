package com.dalveno.generic.response;

/** The approved or disapproved order: its id and new approval status. */
public class OrderApproveResponseData {
    private Long id;
    private String approveStatus;

    public Long getId() {
        return id;
    }

    public String getApproveStatus() {
        return approveStatus;
    }
}
