package com.dalveno.generic.response;

/**
 * How many current notices the signed-in user has not read.
 */
public class UnreadNoticeCountResponseData {
    private Integer count;

    public Integer getCount() {
        return count;
    }
}
