package entity;

import java.io.Serializable;

/**
 * A tour purpose as a work-schedule tour entry carries it.
 */
public class BeatDTO implements Serializable {
    private Long id;
    private String name;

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
