package com.dalveno.generic.response;

/**
 * Reply of the organisation settings list: the organisation's modules with their settings.
 */
public class OrganizationSettingsListResponse extends BaseResponse {
    private OrganizationSettingsListResponseData data;

    public OrganizationSettingsListResponseData getData() {
        return data;
    }
}
