package com.dalveno.generic.response;

/**
 * Status part of every gateway reply: statusCode 200 means success.
 */
public class BaseResponse {
    private int statusCode;
    private String statusMessage;
    private String error;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getError() {
        return error;
    }
}
