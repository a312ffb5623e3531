package com.dalveno.generic.response;

import com.dalveno.generic.dto.MyNoticeDTO;

/**
 * Reply of one notice's details.
 */
public class MyNoticeResponse extends BaseResponse {
    private MyNoticeDTO data;

    public MyNoticeDTO getData() {
        return data;
    }
}
