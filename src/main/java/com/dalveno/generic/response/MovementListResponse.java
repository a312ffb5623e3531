package com.dalveno.generic.response;

import com.dalveno.generic.dto.MovementListDto;
import java.util.List;

/**
 * Reply of the movement list: the movements, oldest first.
 */
public class MovementListResponse extends BaseResponse {
    private List<MovementListDto> data;

    public List<MovementListDto> getData() {
        return data;
    }
}
