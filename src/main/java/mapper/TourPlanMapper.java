package mapper;

import android.content.Context;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.dalveno.generic.dto.microservice.MyCurrentSecRoutPlanWithCountDto;
import com.dalveno.generic.dto.microservice.WorkScheduleDto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns work schedule entries into the day's route plan that the customer list and the route card
 * read.
 */
public class TourPlanMapper {

    /**
     * One route plan entry per market named by the schedules (route-plan and PJP entries), each
     * market once, in the order first met. Entries without a market (tours) are skipped; null
     * input gives an empty list.
     */
    public static List<ZaltaRoDetailDTO> toZaltaRoDetails(Context context, List<WorkScheduleDto> schedules) {
        List<ZaltaRoDetailDTO> details = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        if (schedules == null) {
            return details;
        }
        for (WorkScheduleDto schedule : schedules) {
            MyCurrentSecRoutPlanWithCountDto.MarketModelDto model = schedule == null ? null : schedule.getMarket();
            if (model == null || model.getId() == null || !seen.add(model.getId())) {
                continue;
            }
            MarketDTO market = new MarketDTO();
            market.setId(model.getId());
            market.setMarketName(model.getName());
            if (model.getSolnoTo() != null) {
                SolnoToDTO level = new SolnoToDTO();
                level.setId(model.getSolnoTo().getId());
                level.setSolnoToName(model.getSolnoTo().getName());
                level.setRank(model.getSolnoTo().getLevelRank());
                market.setSolnoTo(level);
            }
            ZaltaRoDetailDTO detail = new ZaltaRoDetailDTO();
            detail.setMarket(market);
            details.add(detail);
        }
        return details;
    }
}
