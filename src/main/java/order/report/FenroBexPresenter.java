/*
 * Submits an order DTO through the secondary-order API and reports the outcome to a listener as an
 * ApiResponse tagged with this class's request code. Submission shows progress and registers the
 * call with the base loader before enqueueing it. The callback hides progress, then either passes
 * the returned id on or shows an error dialog and sends an ErrorResponse.
 */
package order.report;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;

import service.SecondaryOrderApi;

import loader.ApiCallback;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ApiResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;

import exception.MissingDataException;

public class FenroBexPresenter extends BaseLoader {
    /**
     * Derived from the hash of the class name, so a listener shared by several loaders can tell
     * which one answered.
     */
    public static Integer requestCode = FenroBexPresenter.class.getName().hashCode();

    public FenroBexPresenter(Context context, ResponseListener listener) {
        super(context, listener);
    }

    public void submitOrder(FenroBexDTO order) {
        // A null order returns at once, with no progress shown and no listener callback.
        if (order == null) return;
        Retrofit fmcgWsApi = ApiServiceFactory.createFmcgwsService(context);
        SecondaryOrderApi api = fmcgWsApi.create(SecondaryOrderApi.class);
        Call<BaseAddResponse> call = api.add(order);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onFailure(Throwable errorMessage) {
                FenroBexPresenter.this.hideProgress();
                UiUtils.showMessageDialog(FenroBexPresenter.this.context, R.string.dialog_title_error, errorMessage.getMessage());
                if (FenroBexPresenter.this.listener != null) {
                    FenroBexPresenter.this.listener.onResponse(new ApiResponse(new ErrorResponse(), FenroBexPresenter.requestCode));
                }
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                FenroBexPresenter.this.hideProgress();
                FenroBexPresenter.this.handleAddResponse(response.body());
            }
        });
    }

    /**
     * Any exception here, whether from checkResponse or from a missing data block or id, ends in
     * the same error dialog and ErrorResponse, so the listener gets exactly one reply either way.
     */
    private void handleAddResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            // On success the listener receives the server-assigned Long id as the payload.
            Long returnId = data.getId();
            if (returnId == null) {
                throw new MissingDataException(errorContext, "Details");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(returnId, requestCode));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));

            }
        }
    }
}
