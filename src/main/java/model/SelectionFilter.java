package model;

import java.io.Serializable;

/**
 * A filter the user has picked by name (a product or a brand); its id is kept apart until known.
 */
public class SelectionFilter implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
