package entity;

import java.io.Serializable;

/**
 * A party (or user) picked to be shown on another screen, or a distributor as the order summary
 * lists it: id, name and code.
 */
public class DistributorItem implements Serializable {
    private Long id;
    private String name;
    private String code;

    public DistributorItem() {
    }

    public DistributorItem(Long id, String name) {
        this.id = id;
        this.name = name;
    }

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
}
