/*
 * Holds one notice's title, announcement and date as text. It has getters only, so no method here
 * sets them.
 */
package com.dalveno.generic.dto;

/**
 * One notice in full.
 */
public class MyNoticeDTO extends BaseEntityDTO {
    private String title;
    private String announcement;
    private String noticeDate;

    public String getTitle() {
        return title;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getNoticeDate() {
        return noticeDate;
    }
}
