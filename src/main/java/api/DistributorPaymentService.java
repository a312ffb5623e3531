/*
 * A single Retrofit POST that approves a distributor payment against a deposit account.
 */
package api;

import com.dalveno.generic.dto.microservice.DistributorPaymentApproveWithDepositAccountDto;
import com.dalveno.generic.response.BaseApproveResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Distributor payments, on the fmcgws service.
 */
public interface DistributorPaymentService {
    /**
     * The dto travels as the request body, and the reply is a BaseApproveResponse.
     */
    @POST("distributor-payment/approve-with-deposit-account")
    Call<BaseApproveResponse> approveWithDepositAccount(@Body DistributorPaymentApproveWithDepositAccountDto dto);
}
