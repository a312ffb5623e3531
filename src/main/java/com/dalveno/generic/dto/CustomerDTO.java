package com.dalveno.generic.dto;

public class CustomerDTO extends BaseEntityDTO {
}
