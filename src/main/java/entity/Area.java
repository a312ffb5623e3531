package entity;

import java.io.Serializable;

/**
 * An area the zero-invoiced filter offers: a stored market by id and name.
 */
public class Area implements Serializable {
    private Long id;
    private String name;

    public Area() {
    }

    public Area(Long id, String name) {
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
}
