package com.dalveno.generic.dto.microservice;

import java.io.Serializable;

/**
 * Asks the location service for a day (yyyy-MM-dd), and for one user's timeline the user.
 */
public class SwaggerRequestDto implements Serializable {
    private Long userId;
    private String date;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
