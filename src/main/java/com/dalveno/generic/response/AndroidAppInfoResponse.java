package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.AndroidAppInfoDto;

/**
 * Reply of the app info: the latest Android release.
 */
public class AndroidAppInfoResponse extends BaseResponse {
    private AndroidAppInfoDto data;

    public AndroidAppInfoDto getData() {
        return data;
    }
}
