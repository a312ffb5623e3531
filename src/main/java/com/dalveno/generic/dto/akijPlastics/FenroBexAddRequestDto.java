package com.dalveno.generic.dto.akijPlastics;

import java.util.List;

/** A secondary order to preview or add: its customer, distributor and lines (product and quantity). */
public class FenroBexAddRequestDto {
    private Long customerId;
    private Long distributorId;
    private List<FenroBexDto.FenroBexItemDto> items;

    public FenroBexAddRequestDto(Long customerId, Long distributorId, List<FenroBexDto.FenroBexItemDto> items) {
        this.customerId = customerId;
        this.distributorId = distributorId;
        this.items = items;
    }

    public Long getCustomerId() { return customerId; }
    public Long getDistributorId() { return distributorId; }
    public List<FenroBexDto.FenroBexItemDto> getItems() { return items; }
}
