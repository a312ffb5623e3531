package com.dalveno.generic.response;

import com.dalveno.generic.dto.MyNoticeListDTO;

import java.util.List;

/**
 * Reply of the user's notice list.
 */
public class MyNoticeListResponse extends BaseResponse {
    private List<MyNoticeListDTO> data;

    public List<MyNoticeListDTO> getData() {
        return data;
    }
}
