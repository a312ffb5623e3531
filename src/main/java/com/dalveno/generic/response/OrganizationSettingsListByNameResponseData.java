package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrganizationSettingsDTO;

import java.util.List;

/**
 * The settings whose names were asked for.
 */
public class OrganizationSettingsListByNameResponseData {
    private List<OrganizationSettingsDTO> list;

    public List<OrganizationSettingsDTO> getList() {
        return list;
    }
}
