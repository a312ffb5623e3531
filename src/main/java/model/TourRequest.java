package model;

import entity.BeatDTO;

/**
 * A tour entry of a work schedule being added: the destination and the purpose.
 */
public class TourRequest {
    private final String destination;
    private final BeatDTO purpose;

    public TourRequest(String destination, BeatDTO purpose) {
        this.destination = destination;
        this.purpose = purpose;
    }

    public String getDestination() {
        return destination;
    }

    public BeatDTO getPurpose() {
        return purpose;
    }
}
