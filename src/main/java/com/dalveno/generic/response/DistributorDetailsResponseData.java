/*
 * Data of a distributor details reply, holding one distributor in the field distributor.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorDTO;

public class DistributorDetailsResponseData {
    private DistributorDTO distributor;

    public DistributorDTO getDistributor() {
        return distributor;
    }
}
