/*
 * Holds one success flag, which is false unless the reply sets it.
 */
package com.dalveno.generic.response.akijPlastics;

public class FenroBexApproveResponseData {
    private boolean success;

    public boolean isSuccess() { return success; }
}
