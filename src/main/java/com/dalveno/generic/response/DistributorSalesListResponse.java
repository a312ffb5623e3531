package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorSalesTargetDTO;

import java.util.List;

/**
 * The distributor rows of a target-versus-sales view.
 */
public class DistributorSalesListResponse extends BaseResponse {
    private List<DistributorSalesTargetDTO> data;

    public List<DistributorSalesTargetDTO> getData() {
        return data;
    }
}
