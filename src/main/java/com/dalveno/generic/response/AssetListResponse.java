package com.dalveno.generic.response;

/**
 * Reply of the customer asset list.
 */
public class AssetListResponse extends BaseResponse {
    private AssetListResponseData data;

    public AssetListResponseData getData() {
        return data;
    }
}
