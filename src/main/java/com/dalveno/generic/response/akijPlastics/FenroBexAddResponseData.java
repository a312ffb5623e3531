/*
 * Carries one Long id; being a boxed Long, it can be null.
 */
package com.dalveno.generic.response.akijPlastics;

public class FenroBexAddResponseData {
    private Long id;

    public Long getId() { return id; }
}
