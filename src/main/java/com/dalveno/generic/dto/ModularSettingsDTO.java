package com.dalveno.generic.dto;

import java.util.List;

/**
 * One feature module of the organisation: its ModuleType name, whether the organisation has it
 * and the settings that belong to it.
 */
public class ModularSettingsDTO extends BaseEntityDTO {
    private String moduleName;
    private Boolean enabled;
    private List<OrganizationSettingsDTO> settingsList;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public List<OrganizationSettingsDTO> getSettingsList() {
        return settingsList;
    }

    public void setSettingsList(List<OrganizationSettingsDTO> settingsList) {
        this.settingsList = settingsList;
    }
}
