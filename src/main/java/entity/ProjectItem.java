/*
 * Maps one row of the Room table sites, and also serves two readers. The site list's search reads
 * several fields through general-purpose names, and the site form reads the stored values back
 * under form names. Those extra getters have no fields of their own: each returns a stored field
 * or a constant null, so Room adds no columns for them, and changing a stored field changes every
 * name that reads it. Approval and last-visit values are plain strings, with no checks in the
 * class.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.io.Serializable;

/**
 * A site of the user, kept for the site screens.
 */
@Entity(tableName = "sites")
public class ProjectItem implements Serializable {
    /**
     * A plain primary key without autoGenerate: the site keeps the id it is given.
     */
    @PrimaryKey
    private Long id;
    private String name;
    private String code;
    private String address;
    private String contactPerson;
    private String contactNo;
    /**
     * Boxed, so a site without a position reads null rather than 0.
     */
    private Double latitude;
    private Double longitude;
    private Long projectTypeId;
    private String projectTypeName;
    private Long projectStatusId;
    private String projectStatusName;
    private Long marketId;
    private String marketName;
    /**
     * Kept as a string; the class neither loads nor checks it.
     */
    private String image;
    /** When the site was last visited ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"); null if never. */
    private String lastVisitDate;
    /** The day the last visit was last fetched or set. */
    private String lastVisitSync;
    /** APPROVED, PENDING or WAITING_FOR_APPROVAL; null counts as approved. */
    private String approvalStatus;

    /**
     * The owner type is what the form reads as the site's distributor, through getDistributorId
     * and getDistributorName.
     */
    private Long ownerTypeId;
    private String ownerTypeName;
    private String ownerName;
    private String ownerMobile;
    /** The district (sampled status) picked on the site form. */
    private String sampledStatus;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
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

    public Long getProjectTypeId() {
        return projectTypeId;
    }

    public void setProjectTypeId(Long projectTypeId) {
        this.projectTypeId = projectTypeId;
    }

    public String getProjectTypeName() {
        return projectTypeName;
    }

    public void setProjectTypeName(String projectTypeName) {
        this.projectTypeName = projectTypeName;
    }

    public Long getProjectStatusId() {
        return projectStatusId;
    }

    public void setProjectStatusId(Long projectStatusId) {
        this.projectStatusId = projectStatusId;
    }

    public String getProjectStatusName() {
        return projectStatusName;
    }

    public void setProjectStatusName(String projectStatusName) {
        this.projectStatusName = projectStatusName;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLastVisitDate() {
        return lastVisitDate;
    }

    /**
     * Stores either format as given; the string is not parsed here, so a reader has to handle both
     * the date-time and the date-only length.
     */
    public void setLastVisitDate(String lastVisitDate) {
        this.lastVisitDate = lastVisitDate;
    }

    public String getLastVisitSync() {
        return lastVisitSync;
    }

    /**
     * Set independently of lastVisitDate; nothing here updates one when the other changes.
     */
    public void setLastVisitSync(String lastVisitSync) {
        this.lastVisitSync = lastVisitSync;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    /**
     * Takes any string; nothing here checks the value against the three named in the field's
     * comment.
     */
    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    /** The texts the site list's search scores: market, type, status, address, contact. */
    public String getArea() {
        return marketName;
    }

    public String getCategory() {
        return projectTypeName;
    }

    public String getChannel() {
        return projectStatusName;
    }

    public String getTerritory() {
        return address;
    }

    public String getOutlet() {
        return contactPerson;
    }

    /**
     * getPhone and getContactNumber both read contactNo, so one stored value lies behind the two
     * names.
     */
    public String getPhone() {
        return contactNo;
    }

    /**
     * No email is stored for a site, so this returns null on every call.
     */
    public String getEmail() {
        return null;
    }

    public Long getOwnerTypeId() {
        return ownerTypeId;
    }

    public void setOwnerTypeId(Long ownerTypeId) {
        this.ownerTypeId = ownerTypeId;
    }

    public String getOwnerTypeName() {
        return ownerTypeName;
    }

    public void setOwnerTypeName(String ownerTypeName) {
        this.ownerTypeName = ownerTypeName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public String getSampledStatus() {
        return sampledStatus;
    }

    public void setSampledStatus(String sampledStatus) {
        this.sampledStatus = sampledStatus;
    }

    // What the site form reads back: the site type is its "project", the owner type its
    // "distributor". The stored site holds none of the other form values, so they read null.

    public String getContactNumber() {
        return contactNo;
    }

    /**
     * Returns the site type id, not the id of a project row, so setting projectTypeId changes what
     * this reads. For example, a site with projectTypeId 7 reads 7 here.
     */
    public Long getProjectId() {
        return projectTypeId;
    }

    public String getProjectName() {
        return projectTypeName;
    }

    /**
     * Returns the owner type id under the distributor name; a site with ownerTypeId 4 reads 4
     * here.
     */
    public Long getDistributorId() {
        return ownerTypeId;
    }

    public String getDistributorName() {
        return ownerTypeName;
    }

    /**
     * From here down, every getter returns null on every call, whatever the site's fields hold, so
     * a reader has to treat each of these values as absent.
     */
    public String getCity() {
        return null;
    }

    public String getZone() {
        return null;
    }

    public String getRegion() {
        return null;
    }

    public Double getAmount() {
        return null;
    }

    public Double getQuantity() {
        return null;
    }

    public Double getUnits() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public Long getOrderItemId() {
        return null;
    }

    public String getOrderItemName() {
        return null;
    }

    public String getProjectValuesJson() {
        return null;
    }

    /**
     * The Calendar dates likewise always read null; the site stores no start or end date.
     */
    public java.util.Calendar getStartDate() {
        return null;
    }

    public java.util.Calendar getEndDate() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    /**
     * Last of the constant-null getters. Giving this a real value needs a stored field, since Room
     * maps fields, not getters.
     */
    public Long getExtraInfoId() {
        return null;
    }
}
