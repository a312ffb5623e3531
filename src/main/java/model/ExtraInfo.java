package model;

import java.io.Serializable;

/** The extra information record of a site, by its id. */
public class ExtraInfo implements Serializable {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
