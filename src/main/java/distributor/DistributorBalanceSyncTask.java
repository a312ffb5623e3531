/*
 * Fetches one distributor's balance from the fmcgws service and reports it to the listener. sync
 * registers and enqueues the call without a progress dialog, and a success goes to handle, which
 * checks the reply and its data before delivery. A failed check or missing data shows an error
 * dialog with the exception's message and sends an ErrorResponse. A transport failure sends an
 * ErrorResponse silently.
 */
package distributor;

import android.content.Context;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.DistributorBalanceResponse;

import api.DistributorService;
import app.helpers.ApiServiceFactory;
import exception.MissingDataException;
import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;
import retrofit2.Call;
import retrofit2.Response;
import util.UiUtils;

/**
 * Loads one distributor's balance and hands the listener its DistributorBalanceResponseData, or an
 * ErrorResponse, under requestId.
 */
public class DistributorBalanceSyncTask extends BaseLoader {
    /**
     * Tags every ApiResponse this task sends, whether it carries data or an error.
     */
    public static Integer requestId = DistributorBalanceSyncTask.class.getName().hashCode();

    public DistributorBalanceSyncTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * distributorId goes to getBalance as given, with no null check here.
     */
    public void sync(Long distributorId) {
        DistributorService service = ApiServiceFactory.createFmcgwsService(context).create(DistributorService.class);
        Call<DistributorBalanceResponse> call = service.getBalance(distributorId);
        addCall(call);
        call.enqueue(new ApiCallback<DistributorBalanceResponse>(context) {
            @Override
            public void onSuccess(Response<DistributorBalanceResponse> response) {
                // A null body still ends in handle's catch, at the latest when getData is called
                // on it.
                handle(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
            }
        });
    }

    private void handle(DistributorBalanceResponse response) {
        try {
            checkResponse(response);
            if (response.getData() == null) throw new MissingDataException(errorContext, "Data");
            if (listener != null) listener.onResponse(new ApiResponse(response.getData(), requestId));
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
        }
    }
}
