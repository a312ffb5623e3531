package com.dalveno.generic.response;

/**
 * Reply of the organisation settings asked for by name.
 */
public class OrganizationSettingsListByNameResponse extends BaseResponse {
    private OrganizationSettingsListByNameResponseData data;

    public OrganizationSettingsListByNameResponseData getData() {
        return data;
    }
}
