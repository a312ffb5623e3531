/*
 * Data of a microservice add reply, holding the stored record's id as a Long.
 */
package com.dalveno.generic.response;

public class BaseMicroServiceAddResponseData {
    private Long id;

    public Long getId() {
        return id;
    }
}
