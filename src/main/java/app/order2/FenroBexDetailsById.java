package app.order2;

import android.content.Context;

import helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.response.FenroBexDetailsResponse;
import com.dalveno.generic.response.FenroBexDetailsResponseData;

import service.SecondaryOrderApi;

import network.ApiCallback;
import network.ApiResponse;
import network.BaseLoader;
import network.ErrorResponse;
import network.ResponseListener;

import util.UiUtils;

import wc.b_2;
import wc.t_2;
import wc.u_2;

import exception.MissingDataException;

/**
 * Loads one order by the id given through setId.
 */
public class FenroBexDetailsById extends BaseLoader {

    public static Integer requestCode = FenroBexDetailsById.class.getName().hashCode();
    private Long id;

    public FenroBexDetailsById(Context c, ResponseListener rl) {
        super(c, rl);
    }

    /**
     * Both the data block and its order must be present. Otherwise an alert is shown and the
     * listener gets an ErrorResponse.
     */
    private void handleDetailsResponse(FenroBexDetailsResponse sodr) {
        try {
            checkResponse(sodr);
            FenroBexDetailsResponseData data = sodr.getData();
            if (data == null) {
                throw new MissingDataException(messageContext, "Data");
            }
            FenroBexDTO order = data.getFenroBex();
            if (order == null) {
                throw new MissingDataException(messageContext, "Details");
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
        // Without an id no request is made and the listener is never called.
        if (id == null) return;
        u_2 client = ApiServiceFactory.createFmcgwsService(context);
        b_2<FenroBexDetailsResponse> call = client.b(SecondaryOrderApi.class).getFenroBexById(id);
        showProgress();
        addCall(call);
        call.B(new ApiCallback<FenroBexDetailsResponse>(context) {
            @Override
            public void onError(Throwable t) {
                // No alert is shown here; the listener gets an ErrorResponse.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(t_2<FenroBexDetailsResponse> r1) {
                hideProgress();
                handleDetailsResponse(r1.a());
            }
        });
    }

}
