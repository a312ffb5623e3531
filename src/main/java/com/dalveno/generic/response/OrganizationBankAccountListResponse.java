package com.dalveno.generic.response;

/**
 * Reply to the organization bank account search.
 */
public class OrganizationBankAccountListResponse extends BaseResponse {
    private OrganizationBankAccountListResponseData data;

    public OrganizationBankAccountListResponseData getData() {
        return data;
    }
}
