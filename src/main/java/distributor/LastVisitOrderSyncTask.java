/*
 * Posts a last-visit-order request to the fmcgws distributor service and reports the returned list
 * to the listener. forceRefresh decides whether progress is shown, and it must be set before sync
 * because it is read only when the call starts. handle checks the reply, its data and the content
 * list; a failure there shows an error dialog and sends an ErrorResponse. A transport failure
 * sends one without a dialog.
 */
package distributor;

import android.content.Context;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DistributorLastVisitOrderDto;
import com.dalveno.generic.dto.DistributorLastVisitOrderRequest;
import com.dalveno.generic.response.DistributorLastVisitOrderResponse;

import java.util.List;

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
 * Loads each distributor's last visit and order and hands the listener the list
 * (DistributorLastVisitOrderDto items), or an ErrorResponse, under requestId.
 */
public class LastVisitOrderSyncTask extends BaseLoader {
    public static Integer requestId = LastVisitOrderSyncTask.class.getName().hashCode();

    /**
     * Defaults to true, so progress is shown unless setForceRefresh(false) is called first.
     */
    private boolean forceRefresh = true;

    public LastVisitOrderSyncTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * When false, no progress dialog is shown.
     */
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void sync(DistributorLastVisitOrderRequest request) {
        DistributorService service = ApiServiceFactory.createFmcgwsService(context).create(DistributorService.class);
        Call<DistributorLastVisitOrderResponse> call = service.getLastVisitOrders(request);
        // Only the progress dialog depends on the flag; the request is the same either way.
        if (forceRefresh) showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<DistributorLastVisitOrderResponse>(context) {
            @Override
            public void onSuccess(Response<DistributorLastVisitOrderResponse> response) {
                // hideProgress runs on both outcomes whatever forceRefresh is, even when no
                // progress was shown.
                hideProgress();
                handle(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
            }
        });
    }

    private void handle(DistributorLastVisitOrderResponse response) {
        try {
            checkResponse(response);
            if (response.getData() == null) throw new MissingDataException(errorContext, "Data");
            // An empty content list passes and is delivered as an empty List.
            List<DistributorLastVisitOrderDto> list = response.getData().getContent();
            if (list == null) throw new MissingDataException(errorContext, "List");
            if (listener != null) listener.onResponse(new ApiResponse(list, requestId));
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
        }
    }
}
