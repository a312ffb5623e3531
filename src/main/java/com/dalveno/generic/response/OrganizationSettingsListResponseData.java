package com.dalveno.generic.response;

import com.dalveno.generic.dto.ModularSettingsDTO;

/**
 * One page of the organisation's modules, each with its settings.
 */
public class OrganizationSettingsListResponseData extends BaseMicroServiceListResponseData<ModularSettingsDTO> {
}
