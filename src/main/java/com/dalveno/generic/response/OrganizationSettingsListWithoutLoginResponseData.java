package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrganizationSettingsDTO;

/**
 * One page of an organisation's settings.
 */
public class OrganizationSettingsListWithoutLoginResponseData extends BaseMicroServiceListResponseData<OrganizationSettingsDTO> {
}
