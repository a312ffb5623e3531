package model;

import com.dalveno.generic.dto.DailyShiftDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.dto.microservice.MyAttendanceDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the user's attendance entries as the attendance list gives them into UserAttendanceDTO.
 */
public class AttendanceMapper {

    /**
     * Never returns null: null input gives an empty list, null entries are skipped and the order
     * is kept. An entry without a shift name gets no shift.
     */
    public static List<UserAttendanceDTO> toAttendances(List<MyAttendanceDto> attendances) {
        List<UserAttendanceDTO> result = new ArrayList<>();
        if (attendances != null) {
            for (MyAttendanceDto attendance : attendances) {
                if (attendance != null) {
                    UserAttendanceDTO dto = new UserAttendanceDTO();
                    dto.setId(attendance.getId());
                    dto.setAttendanceType(attendance.getAttendanceType());
                    dto.setCreatedAt(attendance.getCreatedAt());
                    dto.setIsApproved(attendance.getIsApproved());
                    if (attendance.getShiftName() != null) {
                        DailyShiftDTO shift = new DailyShiftDTO();
                        shift.setId(attendance.getShiftId());
                        shift.setName(attendance.getShiftName());
                        dto.setShift(shift);
                    }
                    result.add(dto);
                }
            }
        }
        return result;
    }
}
