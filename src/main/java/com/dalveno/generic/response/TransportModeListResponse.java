package com.dalveno.generic.response;

/**
 * Reply to the transport mode list request.
 */
public class TransportModeListResponse extends BaseResponse {
    private TransportModeListResponseData data;

    public TransportModeListResponseData getData() {
        return data;
    }
}
