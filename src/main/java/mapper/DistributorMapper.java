/*
 * Converts between server distributors and stored rows: toDistributors and toDistributor flatten
 * the nested market and distributor type into id and name columns of a Distributor2, and toDto
 * rebuilds those nested objects from a Distributor's columns. Null input handling differs: the
 * list method and toDto accept null, toDistributor does not.
 */
package mapper;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorTypeDTO;
import com.dalveno.generic.dto.MarketDTO;

import java.util.ArrayList;
import java.util.List;

import entity.Distributor2;

/**
 * Turns distributors of the distributor list into stored distributor rows.
 */
public class DistributorMapper {

    /**
     * Null input gives an empty list; null entries are skipped.
     */
    public static List<Distributor2> toDistributors(List<DistributorDTO> distributors) {
        List<Distributor2> rows = new ArrayList<>();
        if (distributors != null) {
            for (DistributorDTO dto : distributors) {
                if (dto != null) {
                    rows.add(toDistributor(dto));
                }
            }
        }
        return rows;
    }

    /**
     * Expects a non-null dto; a null argument throws a NullPointerException at the first getter.
     */
    public static Distributor2 toDistributor(DistributorDTO dto) {
        Distributor2 distributor = new Distributor2();
        distributor.setId(dto.getId());
        distributor.setName(dto.getName());
        distributor.setCode(dto.getCode());
        distributor.setPhone(dto.getPhone());
        distributor.setAddress(dto.getAddress());
        distributor.setLatitude(dto.getLatitude());
        distributor.setLongitude(dto.getLongitude());
        // Without a market or type the matching id and name columns are left unset.
        if (dto.getMarket() != null) {
            distributor.setMarketId(dto.getMarket().getId());
            distributor.setMarketName(dto.getMarket().getMarketName());
        }
        if (dto.getDistributorType() != null) {
            distributor.setDistributorTypeId(dto.getDistributorType().getId());
            distributor.setDistributorTypeName(dto.getDistributorType().getName());
        }
        return distributor;
    }

    /**
     * The distributor as a DTO: its fields, its market (also as the one-entry market list) and type.
     */
    public static DistributorDTO toDto(entity.Distributor distributor) {
        if (distributor == null) return null;
        DistributorDTO dto = new DistributorDTO();
        dto.setId(distributor.getId());
        dto.setName(distributor.getName());
        dto.setCode(distributor.getCode());
        dto.setPhone(distributor.getPhone());
        dto.setAddress(distributor.getAddress());
        dto.setLatitude(distributor.getLatitude());
        dto.setLongitude(distributor.getLongitude());
        // The market is rebuilt only when the stored id is present, so a row with a name but no id
        // gets no market; the same MarketDTO is set as the market and as the sole entry of the
        // market list, which Collections.singletonList makes unmodifiable.
        if (distributor.getMarketId() != null) {
            MarketDTO market = new MarketDTO();
            market.setId(distributor.getMarketId());
            market.setMarketName(distributor.getMarketName());
            dto.setMarket(market);
            dto.setMarketList(java.util.Collections.singletonList(market));
        }
        // The type follows the same rule, keyed on its id.
        if (distributor.getDistributorTypeId() != null) {
            DistributorTypeDTO type = new DistributorTypeDTO();
            type.setId(distributor.getDistributorTypeId());
            type.setName(distributor.getDistributorTypeName());
            dto.setDistributorType(type);
        }
        return dto;
    }
}
