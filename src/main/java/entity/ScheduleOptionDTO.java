package entity;

import java.io.Serializable;

/**
 * An option of a work-schedule entry, such as a PJP entry's station type.
 */
public class ScheduleOptionDTO implements Serializable {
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
