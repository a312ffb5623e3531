package com.dalveno.generic.dto;

/**
 * An approve (true) or disapprove (false) decision on one record.
 */
public class ApproveDisapproveDTO {
    private Long id;
    private Boolean isApproved;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
    }
}
