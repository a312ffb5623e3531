package com.dalveno.generic.dto;

/**
 * One organisation setting: its SettingKey name, its value as text and the type to read it as
 * (BOOLEAN, INTEGER, LONG or STRING).
 */
public class OrganizationSettingsDTO extends BaseEntityDTO {
    private String name;
    private String value;
    private String dataType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
