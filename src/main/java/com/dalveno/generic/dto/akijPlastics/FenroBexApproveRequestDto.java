/*
 * Carries an order id and an approval flag. approved is a boxed Boolean, so it stays null until
 * set.
 */
package com.dalveno.generic.dto.akijPlastics;

/** Approves (true) or disapproves (false) one order. */
public class FenroBexApproveRequestDto {
    private Long id;
    private Boolean approved;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Boolean getApproved() { return approved; }
    public void setApproved(Boolean approved) { this.approved = approved; }
}
