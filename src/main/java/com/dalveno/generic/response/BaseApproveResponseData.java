/*
 * Data of an approve reply; success is primitive, so it defaults to false.
 */
package com.dalveno.generic.response;

public class BaseApproveResponseData {
    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
