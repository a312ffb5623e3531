/*
 * Maps one row of the Room table distributors: identity, contact details, map position, market and
 * distributor type. Distributor extends it to carry visit facts on top, so any field added here
 * also becomes a field of every Distributor that a query fills. Every member is a plain getter or
 * setter.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "distributors")
public class Distributor2 implements Serializable {
    /**
     * No autoGenerate: the id is the one given on insert, and a second row with the same id
     * collides with the first.
     */
    @PrimaryKey
    private Long id;
    private String name;
    private String code;
    private String phone;
    private String address;
    /**
     * Boxed so a distributor can have no position; a caller unboxing these has to check for null
     * first, or the unboxing throws.
     */
    private Double latitude;
    private Double longitude;
    private Long marketId;
    /**
     * The names are stored beside their ids in the same row; nothing here keeps a name in step
     * with its id.
     */
    private String marketName;
    private Long distributorTypeId;
    private String distributorTypeName;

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

    public Long getDistributorTypeId() {
        return distributorTypeId;
    }

    public void setDistributorTypeId(Long distributorTypeId) {
        this.distributorTypeId = distributorTypeId;
    }

    public String getDistributorTypeName() {
        return distributorTypeName;
    }

    public void setDistributorTypeName(String distributorTypeName) {
        this.distributorTypeName = distributorTypeName;
    }
}
