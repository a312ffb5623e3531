/*
 * Lists LastVisit entries, and each entry pairs a project id with the date of its last visit.
 */
package com.dalveno.generic.response;

import java.util.List;

/**
 * The last visit of each visited site of one market.
 */
public class ProjectLastVisitOrderResponseData {
    private List<LastVisit> content;

    public List<LastVisit> getContent() {
        return content;
    }

    public static class LastVisit {
        private Long projectId;
        /**
         * Kept as the raw String received; no date parsing or format check happens here.
         */
        private String lastVisitDate;

        public Long getProjectId() {
            return projectId;
        }

        public String getLastVisitDate() {
            return lastVisitDate;
        }
    }
}
