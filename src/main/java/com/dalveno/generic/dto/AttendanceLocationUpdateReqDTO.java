package com.dalveno.generic.dto;

/**
 * The place the user gives attendance from, in degrees.
 */
public class AttendanceLocationUpdateReqDTO extends LocationDTO {
}
