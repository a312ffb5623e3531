/*
 * Data of an add reply: the stored record's id, null until filled.
 */
package com.dalveno.generic.response;

public class BaseAddResponseData {
    private Long id;

    public Long getId() {
        return id;
    }
}
