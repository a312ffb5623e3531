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
}
