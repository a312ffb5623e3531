package mapper;

import com.dalveno.generic.dto.MarketDTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import entity.Market;

/**
 * Turns markets of the market list into the flat market list and its stored rows.
 */
public class MarketMapper {

    /**
     * The markets, then those of their parent markets that are not among them, each id once and
     * in the order first met. Null input gives an empty list; null entries are skipped.
     */
    public static List<MarketDTO> toMarketList(List<MarketDTO> markets) {
        List<MarketDTO> result = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        if (markets == null) {
            return result;
        }
        for (MarketDTO market : markets) {
            if (market != null && seen.add(market.getId())) {
                result.add(market);
            }
        }
        for (MarketDTO market : markets) {
            if (market == null || market.getParentMarketList() == null) {
                continue;
            }
            for (MarketDTO parent : market.getParentMarketList()) {
                if (parent != null && seen.add(parent.getId())) {
                    result.add(parent);
                }
            }
        }
        return result;
    }

    /**
     * Null input gives an empty list; null entries are skipped.
     */
    public static List<Market> toMarkets(List<MarketDTO> markets) {
        List<Market> rows = new ArrayList<>();
        if (markets != null) {
            for (MarketDTO dto : markets) {
                if (dto == null) {
                    continue;
                }
                Market market = new Market();
                market.setId(dto.getId());
                market.setName(dto.getMarketName());
                market.setCode(dto.getMarketCode());
                market.setMarketRank(dto.getMarketRank());
                if (dto.getSolnoTo() != null) {
                    market.setLevelId(dto.getSolnoTo().getId());
                }
                rows.add(market);
            }
        }
        return rows;
    }

    /**
     * A work-schedule market as a stored market row: id, name and level; null for null.
     */
    public static Market toMarket(com.dalveno.generic.dto.microservice.MyCurrentSecRoutPlanWithCountDto.MarketModelDto model) {
        if (model == null) {
            return null;
        }
        Market market = new Market();
        market.setId(model.getId());
        market.setName(model.getName());
        if (model.getSolnoTo() != null) {
            market.setLevelId(model.getSolnoTo().getId());
            market.setMarketRank(model.getSolnoTo().getLevelRank());
        }
        return market;
    }

    /**
     * A stored market row as the market DTO the customer list takes; null for null.
     */
    public static MarketDTO toMarketDto(Market market) {
        if (market == null) {
            return null;
        }
        MarketDTO dto = new MarketDTO();
        dto.setId(market.getId());
        dto.setMarketName(market.getName());
        dto.setMarketCode(market.getCode());
        dto.setMarketRank(market.getMarketRank());
        if (market.getLevelId() != null) {
            com.dalveno.generic.dto.SolnoToDTO level = new com.dalveno.generic.dto.SolnoToDTO();
            level.setId(market.getLevelId());
            dto.setSolnoTo(level);
        }
        return dto;
    }

    /** A picked market as the market DTO the customer and distributor filters take; null for null. */
    public static MarketDTO toMarketDto(entity.MarketItem market) {
        if (market == null) return null;
        MarketDTO dto = new MarketDTO();
        dto.setId(market.getId());
        dto.setMarketName(market.getName());
        dto.setMarketCode(market.getCode());
        return dto;
    }

    /** The picked market as the id and name a site sends; null for null. */
    public static com.dalveno.generic.dto.microservice.MyProjectListDto.ModelDto toDto(entity.MarketItem market) {
        if (market == null) return null;
        com.dalveno.generic.dto.microservice.MyProjectListDto.ModelDto dto =
                new com.dalveno.generic.dto.microservice.MyProjectListDto.ModelDto();
        dto.setId(market.getId());
        dto.setName(market.getName());
        return dto;
    }
}
