package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserProductTargetDTO;

/**
 * A user's product targets of a month, in one page.
 */
public class UserProductTargetListResponseData extends BaseMicroServiceListResponseData<UserProductTargetDTO> {
}
