package com.dalveno.generic.response;

/**
 * Reply of the organisation settings read before login, by organisation code.
 */
public class OrganizationSettingsListWithoutLoginResponse extends BaseResponse {
    private OrganizationSettingsListWithoutLoginResponseData data;

    public OrganizationSettingsListWithoutLoginResponseData getData() {
        return data;
    }
}
