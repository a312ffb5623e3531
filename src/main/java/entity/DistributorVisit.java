/*
 * Maps one row of the Room table distributor_visits. Rows are keyed by the distributor they belong
 * to, so the table holds at most one row per distributor.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The visit and last-order facts kept on the device for one synced distributor.
 */
@Entity(tableName = "distributor_visits")
public class DistributorVisit {
    @PrimaryKey
    @NonNull
    private Long distributorId = 0L;
    /**
     * Dates and times are plain strings; no format is enforced here.
     */
    private String visitDate;
    private String lastVisitTime;
    private String lastOrderDate;
    private Double lastOrderAmount;

    @NonNull
    public Long getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(@NonNull Long distributorId) {
        this.distributorId = distributorId;
    }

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
}
