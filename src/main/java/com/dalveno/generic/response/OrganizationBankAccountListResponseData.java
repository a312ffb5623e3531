package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrganizationBankAccountDTO;

/**
 * The organization bank accounts that match a search.
 */
public class OrganizationBankAccountListResponseData extends BaseMicroServiceListResponseData<OrganizationBankAccountDTO> {
}
