/*
 * Loads a single order by its numeric id and delivers it to the listener. The id is set with setId
 * before loadData, which enqueues the request through ApiCallback and registers it with addCall.
 * The reply is validated in handleDetailsResponse. Both onSuccess and onFailure end with one
 * listener reply, either the order or an ErrorResponse, as long as a listener is present.
 */
package app.order2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.response.FenroBexDetailsResponse;
import com.dalveno.generic.response.FenroBexDetailsResponseData;

import service.SecondaryOrderApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

public class FenroBexDetailsById extends BaseLoader {

    public static Integer requestCode = FenroBexDetailsById.class.getName().hashCode();
    /**
     * The id stays set between loads, so calling loadData again fetches the same order again.
     */
    private Long id;

    public FenroBexDetailsById(Context c, ResponseListener rl) {
        super(c, rl);
    }

    /**
     * Only a non-null data object holding a non-null order reaches the listener. Anything else
     * gives an alert and an ErrorResponse.
     */
    private void handleDetailsResponse(FenroBexDetailsResponse sodr) {
        try {
            checkResponse(sodr);
            FenroBexDetailsResponseData data = sodr.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            FenroBexDTO order = data.getFenroBex();
            if (order == null) {
                throw new MissingDataException(errorContext, "Details");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(order, requestCode));
            }
        } catch (Exception ex) {
            UiUtils.showAlert(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void loadData() {
        // When there is no id, nothing happens: no progress is shown, no request is sent and the
        // listener gets no reply.
        if (id == null) return;
        Retrofit client = ApiServiceFactory.createFmcgwsService(context);
        Call<FenroBexDetailsResponse> call = client.create(SecondaryOrderApi.class).getFenroBexById(id);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<FenroBexDetailsResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<FenroBexDetailsResponse> r1) {
                hideProgress();
                handleDetailsResponse(r1.body());
            }
        });
    }

}
