/*
 * Fetches the list of banks through the NotificationHelper service and hands it to a
 * ResponseListener. execute shows progress, then registers and enqueues the call. Both callbacks
 * hide progress, then a success passes the body to handleResponse and a failure sends an
 * ErrorResponse. Results and errors carry requestKey so the listener can tell this task's replies
 * apart.
 */
package bank.task;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.BankDTO;
import com.dalveno.generic.response.BankListResponse;
import com.dalveno.generic.response.BankListResponseData;

import service.NotificationHelper;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Response;

import exception.MissingDataException;

public class BankListTask extends BaseLoader {
    public static Integer requestKey = BankListTask.class.getName().hashCode();

    public BankListTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    private void handleResponse(BankListResponse response) {
        try {
            // The body is checked first, and a missing data wrapper or missing list raises
            // MissingDataException, which is caught below as an error. An empty list is delivered
            // with no message, unlike in the bank account task.
            checkResponse(response);
            BankListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "List");
            }
            List<BankDTO> list = data.getList();
            if (list == null) {
                throw new MissingDataException(errorContext, "Details");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, requestKey));
            }
        } catch (Exception ex) {
            // Any exception shows its message in an error dialog, and the listener receives an
            // ErrorResponse rather than a list.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestKey));
            }
        }
    }

    @Override
    public void execute() {
        retrofit2.Call<BankListResponse> caller = ApiServiceFactory.createFmcgwsService(context).create(NotificationHelper.class).call();
        showProgress();
        addCall(caller);
        caller.enqueue(new ApiCallback<BankListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestKey));
                }
            }

            @Override
            public void onSuccess(Response<BankListResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }
        });

    }
}
