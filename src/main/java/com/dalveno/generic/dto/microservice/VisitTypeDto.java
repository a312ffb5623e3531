/*
 * Describes a visit type and the form fields of its visits, as a bean of unchecked getters and
 * setters. The field list holds nested FieldDto entries, each with its own base entity id.
 */
package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;
import java.util.List;

/**
 * A visit type with the fields its visits ask for.
 */
public class VisitTypeDto extends BaseEntityDTO {
    private String name;
    /**
     * The getter returns the held list itself, not a copy, and it may be null. Changes made
     * through the returned list alter this object.
     */
    private List<FieldDto> fields;
    /**
     * This is a boxed Boolean, so an unset flag is null rather than false.
     */
    private Boolean active;
    /**
     * The farthest a visit of this type may start from the customer, in metres.
     */
    private Double distance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FieldDto> getFields() {
        return fields;
    }

    public void setFields(List<FieldDto> fields) {
        this.fields = fields;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    /**
     * A field that a visit of this type asks for.
     */
    public static class FieldDto extends BaseEntityDTO {
        private String name;
        private Boolean required;
        /**
         * dataType is a free string, and nothing here constrains its values.
         */
        private String dataType;
        /**
         * The sequence is a boxed Integer with no uniqueness check, so two fields may share a
         * position, or a field may have no position at all.
         */
        private Integer sequence;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Boolean getRequired() {
            return required;
        }

        public void setRequired(Boolean required) {
            this.required = required;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public Integer getSequence() {
            return sequence;
        }

        public void setSequence(Integer sequence) {
            this.sequence = sequence;
        }
    }
}
