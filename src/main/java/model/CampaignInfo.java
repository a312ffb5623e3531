package model;

import java.io.Serializable;

/**
 * An item offered in a selection dialog: its id and the text shown for it.
 */
public class CampaignInfo implements Serializable {
    private Long id;
    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    /** Also the text shown for the item when it has none. */
    public void setName(String name) {
        this.name = name;
        if (description == null) description = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The text shown for the item. */
    public String getLabel() {
        return description;
    }

    private String type;

    public CampaignInfo() {
    }

    /** A campaign as its id, name and type. */
    public CampaignInfo(Long id, String name, String type) {
        this.id = id;
        setName(name);
        this.type = type;
    }

    public String getType() {
        return type;
    }

    private Long projectValueId;
    private Boolean deleted;
    private Boolean selected;

    /** A site's property value or selectable item as its id and name. */
    public CampaignInfo(Long id, String name) {
        this.id = id;
        setName(name);
    }

    /** The id of the site's stored value this item stands for; null for a new one. */
    public Long getValueId() {
        return projectValueId;
    }

    public void setProjectValueId(Long projectValueId) {
        this.projectValueId = projectValueId;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
