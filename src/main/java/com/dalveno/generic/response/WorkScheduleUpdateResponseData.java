package com.dalveno.generic.response;

/**
 * Whether the work schedule was stored.
 */
public class WorkScheduleUpdateResponseData {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
