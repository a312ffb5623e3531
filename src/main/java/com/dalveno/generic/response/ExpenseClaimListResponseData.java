package com.dalveno.generic.response;

import com.dalveno.generic.dto.ExpenseClaimDTO;

/**
 * The expense claims, in one page.
 */
public class ExpenseClaimListResponseData extends BaseMicroServiceListResponseData<ExpenseClaimDTO> {
}
