package com.dalveno.generic.response;

/**
 * Whether the request was carried out.
 */
public class BaseSuccessResponseData {
    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
