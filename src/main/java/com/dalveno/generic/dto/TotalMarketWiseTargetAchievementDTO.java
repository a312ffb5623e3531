package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * The month's sales target of the user's markets under one target report, what was achieved and
 * the required daily target (rdt) for the days left.
 */
public class TotalMarketWiseTargetAchievementDTO implements Serializable {
    private double target;
    private double achievement;
    private double rdt;

    public double getTarget() {
        return target;
    }

    public void setTarget(double target) {
        this.target = target;
    }

    public double getAchievement() {
        return achievement;
    }

    public void setAchievement(double achievement) {
        this.achievement = achievement;
    }

    public double getRdt() {
        return rdt;
    }

    public void setRdt(double rdt) {
        this.rdt = rdt;
    }
}
