/*
 * The count is a boxed Integer, so callers that unbox it must check for null first.
 */
package com.dalveno.generic.response;

public class PendingRetailerCountResponseData {
    private Integer count;

    public Integer getCount() {
        return count;
    }
}
