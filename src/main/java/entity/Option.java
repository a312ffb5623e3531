package entity;

import java.io.Serializable;

/**
 * A pick in a filter: an id and its label.
 */
public class Option implements Serializable {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
