/*
 * Sends one new order to the server and reports the outcome to the shared response listener and,
 * when one is given, to a per-call order callback. add builds the request and enqueues it, and the
 * async callback hands the body to handleAddResponse, which validates it and passes the result on.
 * The callback field is a one-shot slot: addWithCallback fills it, add moves it into a local at
 * once, and onSuccess puts it back only while handleAddResponse runs.
 */
package app.order2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;

import service.SecondaryOrderApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import model.AddResult;
import model.OrderCallback;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

public class FenroBexAdd extends BaseLoader {

    /**
     * Listener replies are tagged with this code, the hash of the fully qualified class name, so a
     * listener shared by several loaders can tell their replies apart.
     */
    public static Integer requestCode = FenroBexAdd.class.getName().hashCode();
    private OrderCallback callback;

    public FenroBexAdd(Context c, ResponseListener rl) {
        super(c, rl);
    }

    /**
     * The reply counts as a success only when checkResponse passes and data exists with a non-null
     * id. The listener then gets the AddResult before the callback gets the id. Any exception
     * lands in the catch and becomes an alert plus an ErrorResponse, and a null body is one case
     * of this: it fails either in checkResponse or on getData.
     */
    private void handleAddResponse(BaseAddResponse bar) {
        try {
            checkResponse(bar);
            BaseAddResponseData data = bar.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            Long id = data.getId();
            if (id == null) {
                throw new MissingDataException(errorContext, "Details");
            }
            if (listener != null) {
                AddResult result = new AddResult();
                result.setResponse(bar);
                listener.onResponse(new ApiResponse(result, requestCode));
            }
            if (callback != null) {
                callback.onOrderAdded(id);
            }
        } catch (Exception ex) {
            UiUtils.showAlert(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    public void add(FenroBexDTO dto) {
        // The slot is emptied before the null check. A callback given to addWithCallback together
        // with a null dto is therefore dropped, and a later plain add never reuses an old
        // callback.
        final OrderCallback orderCallback = callback;
        callback = null;
        if (dto == null) return;
        Retrofit client = ApiServiceFactory.createFmcgwsService(context);
        Call<BaseAddResponse> call = client.create(SecondaryOrderApi.class).addFenroBex(dto);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                UiUtils.showAlert(context, R.string.dialog_title_error, t.getMessage());
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> r1) {
                hideProgress();
                // The callback is put back only for the duration of handleAddResponse and is
                // cleared in finally even if that throws. On failure the callback is never called.
                FenroBexAdd.this.callback = orderCallback;
                try {
                    handleAddResponse(r1.body());
                } finally {
                    FenroBexAdd.this.callback = null;
                }
            }
        });
    }

    public void addWithCallback(FenroBexDTO dto, OrderCallback callback) {
        // The callback hears the new order's id once the add succeeds; the order goes out through add.
        this.callback = callback;
        // The field has to be set before add runs, because add reads it and clears it first.
        add(dto);
    }
}
