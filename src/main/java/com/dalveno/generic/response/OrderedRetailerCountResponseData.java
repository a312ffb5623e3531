/*
 * The count is a boxed Integer, so a missing value reads as null, not zero.
 */
package com.dalveno.generic.response;

public class OrderedRetailerCountResponseData {
    private Integer count;

    public Integer getCount() {
        return count;
    }
}
