/*
 * Maps one row of the Room table customer_assets: an asset's name, code and serial number, and the
 * id of the customer it sits at. Plain getters and setters only.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * An asset placed at a customer.
 */
@Entity(tableName = "customer_assets")
public class CustomerAsset implements Serializable {
    @PrimaryKey
    private Long id;
    private String name;
    private String code;
    private String serialNumber;
    /**
     * The customer id is a plain column with no declared foreign key, so nothing here checks that
     * the customer exists.
     */
    private Long customerId;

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

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }
}
