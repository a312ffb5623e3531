package com.dalveno.generic.dto;

public class DistributorDTO extends BaseEntityDTO {
}
