/*
 * Serializable holder of a single ModelDto reference named market; the getter returns whatever the
 * setter last stored, null until set.
 */
package com.dalveno.generic.dto;

import com.dalveno.generic.dto.microservice.MyProjectListDto.ModelDto;

import java.io.Serializable;

/** One market of a site. */
public class ProjectMarketDTO implements Serializable {
    /**
     * The field is typed by a nested class of MyProjectListDto rather than by MarketDTO.
     */
    private ModelDto market;

    public ModelDto getMarket() {
        return market;
    }

    public void setMarket(ModelDto market) {
        this.market = market;
    }
}
