package com.dalveno.generic.dto;

/**
 * A notice as listed: its title, the start of its announcement and whether the user has seen it.
 */
public class MyNoticeListDTO extends BaseEntityDTO {
    private String title;
    private String announcement;
    private boolean seen;

    public String getTitle() {
        return title;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public boolean isSeen() {
        return seen;
    }
}
