/*
 * Carries only the id inherited from BaseEntityDTO and adds no fields of its own.
 */
package com.dalveno.generic.dto;

public class ApproveDTO extends BaseEntityDTO {
}
