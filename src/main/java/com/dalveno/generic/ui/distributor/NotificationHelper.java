/*
 * Declares what a distributor list row asks of its host: feature switches, whether a distributor
 * may be checked in or is near a position, and storing check-ins or distributor changes. Positions
 * come as boxed Doubles, so callers can pass null.
 */
package com.dalveno.generic.ui.distributor;

import entity.Distributor;

/**
 * What DistributorAdapter asks its host (the list's DistributorViewModel): permissions, distance
 * and check-in decisions, and storing a check-in.
 */
public interface NotificationHelper {
    boolean isCheckInEnabled();

    boolean canCheckIn(Distributor distributor);

    boolean isWithinAllowedDistance(Distributor distributor, Double latitude, Double longitude);

    Double getMaxAllowedDistance();

    void saveCheckIn(Long distributorId, Double latitude, Double longitude);

    void updateDistributor(Distributor distributor);

    boolean isVisitEnabled();

    boolean isCheckedIn(Long distributorId);

    boolean isOrderHistoryEnabled();

    /**
     * Unlike canCheckIn, this one also receives a position, so an implementation can weigh
     * distance in the same answer.
     */
    boolean isCheckInButtonEnabled(Distributor distributor, Double latitude, Double longitude);

    boolean isCreateOrderEnabled();

    boolean isVisitButtonEnabled(Distributor distributor, Double latitude, Double longitude);
}
