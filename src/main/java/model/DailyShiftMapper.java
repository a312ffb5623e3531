package model;

import com.dalveno.generic.dto.DailyShiftDTO;
import com.dalveno.generic.dto.microservice.DailyShiftModelDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns daily shifts as the shift list gives them into the app's DailyShiftDTO.
 */
public class DailyShiftMapper {

    /**
     * Never returns null: null input gives an empty list, and null entries are skipped.
     */
    public static List<DailyShiftDTO> toDailyShifts(List<DailyShiftModelDto> shifts) {
        List<DailyShiftDTO> result = new ArrayList<>();
        if (shifts != null) {
            for (DailyShiftModelDto shift : shifts) {
                if (shift != null) {
                    DailyShiftDTO dto = new DailyShiftDTO();
                    dto.setId(shift.getId());
                    dto.setName(shift.getName());
                    dto.setStartTime(shift.getStartTime());
                    dto.setEndTime(shift.getEndTime());
                    result.add(dto);
                }
            }
        }
        return result;
    }
}
