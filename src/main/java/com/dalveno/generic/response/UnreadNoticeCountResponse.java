package com.dalveno.generic.response;

/**
 * Reply of the unread notice count.
 */
public class UnreadNoticeCountResponse extends BaseResponse {
    private UnreadNoticeCountResponseData data;

    public UnreadNoticeCountResponseData getData() {
        return data;
    }
}
