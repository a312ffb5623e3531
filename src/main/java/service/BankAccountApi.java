package service;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrganizationBankAccountListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The organization's bank accounts, on the fmcgws service.
 */
public interface BankAccountApi {
    /**
     * The accounts that match the criteria (active, distributorId, productLineId).
     */
    @POST("organization-bank-account/search")
    Call<OrganizationBankAccountListResponse> search(@Body SearchCriteriaDTO criteria);
}
