/*
 * Loads last-visit and order data for retailers in one market through RetailerVisitApi. execute
 * first derives the market id from the user returned by RoleChecker.getCurrentUser and fails fast
 * with an ErrorResponse when there is none. Otherwise it builds a request with a fresh random guid
 * and that market id, shows progress, and registers and enqueues the call. handleLastVisitResponse
 * requires the data block and its content list, then forwards the whole data object. Bad replies
 * show an error dialog, and every error path sends an ErrorResponse tagged with taskId.
 */
package app.task2;

import android.content.Context;

import app.helpers.RoleChecker;
import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.microservice.RetailerLastVisitOrderRequestDto;
import com.dalveno.generic.response.GenericMicroserviceResponse;
import com.dalveno.generic.response.RetailerLastVisitOrderResponseData;

import api.RetailerVisitApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.CollectionUtils;
import util.UiUtils;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

public class RetailerLastVisitTask extends BaseLoader {
    public static Integer taskId = RetailerLastVisitTask.class.getName().hashCode();

    public RetailerLastVisitTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    /**
     * Returns the id of the first entry in the user's market list. It gives null when there is no
     * user, when CollectionUtils.isEmpty reports the list empty, or when the first entry is null.
     * Later entries are never consulted, so a user with markets A and B always queries A.
     */
    private Long findMarketId() {
        Long marketId = null;
        UserDTO userDTO = RoleChecker.getCurrentUser(context);
        if (userDTO != null && !CollectionUtils.isEmpty(userDTO.getMarketList())) {
            MarketDTO marketDTO = userDTO.getMarketList().get(0);
            if (marketDTO != null) marketId = marketDTO.getId();
        }
        return marketId;
    }

    private void handleLastVisitResponse(GenericMicroserviceResponse<RetailerLastVisitOrderResponseData> baseResponse) {
        try {
            // additional validation
            checkResponse(baseResponse);
            RetailerLastVisitOrderResponseData responseData = baseResponse.getData();
            if (responseData == null) throw new MissingDataException(errorContext, "Data");
            if (responseData.getContent() == null) throw new MissingDataException(errorContext, "List");

            // The whole response data is forwarded, not just the content list that was checked.
            if (listener != null) listener.onResponse(new ApiResponse(responseData, taskId));
        } catch (Exception ex) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
        }
    }

    @Override
    public void execute() {
        Long marketId = findMarketId();
        // With no market id no request is sent. The listener still gets an ErrorResponse, but
        // there is no progress indicator and no dialog, so the user sees nothing unless the
        // listener reacts.
        if (marketId == null) {
            if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
            return;
        }
        Retrofit defaultService = ApiServiceFactory.createDefaultService(context);
        RetailerVisitApi retailerVisitApi = defaultService.create(RetailerVisitApi.class);
        RetailerLastVisitOrderRequestDto requestDto = new RetailerLastVisitOrderRequestDto();
        // Each execute generates its own random UUID string, so repeated calls do not reuse a
        // guid.
        requestDto.setGuid(UUID.randomUUID().toString());
        requestDto.setMarketId(marketId);

        Call<GenericMicroserviceResponse<RetailerLastVisitOrderResponseData>> apiCall = retailerVisitApi.getRetailerLastVisitOrders(requestDto);
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<GenericMicroserviceResponse<RetailerLastVisitOrderResponseData>>(context) {
            @Override
            public void onSuccess(Response<GenericMicroserviceResponse<RetailerLastVisitOrderResponseData>> response) {
                hideProgress();
                handleLastVisitResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
