package com.dalveno.generic.dto;

import com.dalveno.generic.dto.microservice.VisitTypeDto;

/** One visit type field's value as a visit carries it. */
public class VisitFieldDTO {
    private VisitTypeDto.FieldDto field;
    private String value;

    public VisitTypeDto.FieldDto getField() {
        return field;
    }

    public void setField(VisitTypeDto.FieldDto field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
