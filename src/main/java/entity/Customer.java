/*
 * Holds one row of the Room table customers: a customer's identity, contact details, map position,
 * market, type and approval status. Room builds the table from the private fields and reads and
 * writes them through the matching getters and setters. Serializable lets a whole row be written
 * out with Java serialization. The class has no logic of its own, so every value is stored and
 * returned exactly as set.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A synced customer (retailer) row.
 */
@Entity(tableName = "customers")
public class Customer implements Serializable {
    /**
     * A plain primary key with no autoGenerate, so each row keeps the id it is given, and two rows
     * with the same id collide on this key.
     */
    @PrimaryKey
    private Long id;
    private String name;
    private String code;
    private String ownerName;
    private String phone;
    private String address;
    /**
     * Latitude and longitude are boxed, so a customer can be stored with no position (null) rather
     * than 0.
     */
    private Double latitude;
    private Double longitude;
    private Long marketId;
    /**
     * The market and type names sit beside their ids in the same row; nothing here ties a name to
     * its id, so each pair is set and kept separately.
     */
    private String marketName;
    private Long customerTypeId;
    private String customerTypeName;
    /**
     * Kept as free text; no value is checked here.
     */
    private String approveStatus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Long getMarketId() {
        return marketId;
    }

    public void setMarketId(Long marketId) {
        this.marketId = marketId;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public Long getCustomerTypeId() {
        return customerTypeId;
    }

    public void setCustomerTypeId(Long customerTypeId) {
        this.customerTypeId = customerTypeId;
    }

    public String getCustomerTypeName() {
        return customerTypeName;
    }

    public void setCustomerTypeName(String customerTypeName) {
        this.customerTypeName = customerTypeName;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }
}
