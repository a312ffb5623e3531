package com.dalveno.generic.response;

/**
 * Whether one route plan entry was deleted.
 */
public class DeleteSingleZaltaRoResponseData {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
