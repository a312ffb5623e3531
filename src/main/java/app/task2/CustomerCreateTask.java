package app.task2;

import android.content.Context;

import app.helpers.BizApiFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;

import api.MainApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.UiUtils;

import wc.b_2;
import wc.t_2;
import wc.u_2;

import exceptions.MissingDataException;

/**
 * Creates a customer through createCustomer on the Fmcgws service. The DTO is passed as an
 * argument, not set beforehand.
 */
public class CustomerCreateTask extends BaseLoader {
    public static Integer taskId = CustomerCreateTask.class.getName().hashCode();

    public CustomerCreateTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    private void handleAddResponse(BaseAddResponse baseResponse) {
        try {
            // additional validation
            checkFmcgwsResponse(baseResponse);
            BaseAddResponseData data = baseResponse.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            Long id = data.getId();
            // A null id is treated as failure; only a non-null id is passed on.
            if (id == null) throw new MissingDataException(errorContext, "Details");

            if (listener != null) listener.onResult(new ApiResponse(id, taskId));
        } catch (Exception ex) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), taskId));
        }
    }

    public void addCustomer(CustomerDTO dto) {
        u_2 defaultService = BizApiFactory.createFmcgwsService(context);
        // A null DTO is replaced with an empty CustomerDTO, so a request is always sent, unlike
        // tasks that return early on null.
        dto = (dto == null) ? new CustomerDTO() : dto;
        b_2<BaseAddResponse> apiCall = defaultService.b(MainApi.class).createCustomer(dto);
        showProgress();
        addCall(apiCall);
        apiCall.B(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onResponse(t_2<BaseAddResponse> response) {
                hideProgress();
                handleAddResponse(response.a());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
