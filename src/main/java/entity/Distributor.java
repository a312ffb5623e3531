/*
 * Adds visit and last-order facts to the distributor row it inherits. The class has no @Entity, so
 * it is read rather than stored, and Room can fill it from a query whose result columns match both
 * the inherited fields and these.
 */
package entity;

import androidx.room.Ignore;

/**
 * A synced distributor (the distributors table) with its visit facts (distributor_visits), as the
 * distributor list and details screens read it.
 */
public class Distributor extends Distributor2 {
    /**
     * These four names match the columns of distributor_visits, which lets a joined query fill
     * them by name.
     */
    private String visitDate;
    private String lastVisitTime;
    private String lastOrderDate;
    private Double lastOrderAmount;
    /**
     * Ignored by Room and set by no method here, so getEmail, getImage and getImageUrl return null
     * unless something else puts a value in.
     */
    @Ignore
    private String email;
    @Ignore
    private String image;

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getLastVisitTime() {
        return lastVisitTime;
    }

    public void setLastVisitTime(String lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }

    public String getLastOrderDate() {
        return lastOrderDate;
    }

    public void setLastOrderDate(String lastOrderDate) {
        this.lastOrderDate = lastOrderDate;
    }

    public Double getLastOrderAmount() {
        return lastOrderAmount;
    }

    public void setLastOrderAmount(Double lastOrderAmount) {
        this.lastOrderAmount = lastOrderAmount;
    }

    /**
     * The mobile is the inherited phone column; there is no separate field.
     */
    public String getMobile() {
        return getPhone();
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }
}
