package com.dalveno.generic.response;

import java.io.Serializable;

/**
 * The day's attendance of the team below the signed-in user: its size and how many are present,
 * absent, on leave and on a movement.
 */
public class TeamPresenceSummaryResponseData implements Serializable {
    private Long teamSize;
    private Long presentCount;
    private Long absentCount;
    private Long onLeaveCount;
    private Long onMoveCount;

    public Long getTeamSize() {
        return teamSize;
    }

    public void setTeamSize(Long teamSize) {
        this.teamSize = teamSize;
    }

    public Long getPresentCount() {
        return presentCount;
    }

    public void setPresentCount(Long presentCount) {
        this.presentCount = presentCount;
    }

    public Long getAbsentCount() {
        return absentCount;
    }

    public void setAbsentCount(Long absentCount) {
        this.absentCount = absentCount;
    }

    public Long getOnLeaveCount() {
        return onLeaveCount;
    }

    public void setOnLeaveCount(Long onLeaveCount) {
        this.onLeaveCount = onLeaveCount;
    }

    public Long getOnMoveCount() {
        return onMoveCount;
    }

    public void setOnMoveCount(Long onMoveCount) {
        this.onMoveCount = onMoveCount;
    }
}
