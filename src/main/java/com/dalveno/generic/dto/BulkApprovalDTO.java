package com.dalveno.generic.dto;

import java.util.List;

/**
 * An approve (true) or reject (false) decision on several records at once.
 */
public class BulkApprovalDTO {
    private List<Long> idList;
    private Boolean isApproved;

    public List<Long> getIdList() {
        return idList;
    }

    public void setIdList(List<Long> idList) {
        this.idList = idList;
    }

    public Boolean getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
    }
}
