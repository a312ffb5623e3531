package dealer;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.response.DealerListResponse;
import com.dalveno.generic.response.DealerListResponseData;

import api.MainApi;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

/**
 * Loads the active dealers and hands the listener the list (DealerDTO items), or an ErrorResponse,
 * under REQUEST_CODE.
 */
public class DealerLoader extends BaseLoader {
    public static Integer REQUEST_CODE = DealerLoader.class.getName().hashCode();

    public DealerLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * An empty list is delivered as is. A null reply, data block or list, or a status other
     * than 200, shows an error dialog and sends an ErrorResponse.
     */
    private void handleListResponse(DealerListResponse response) {
        try {
            checkResponse(response);
            DealerListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            List<DealerDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, REQUEST_CODE));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }

    @Override
    public void load() {
        MainApi api = ApiServiceFactory.createDefaultService(context).create(MainApi.class);
        Call<DealerListResponse> call = api.getDealerList(true);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<DealerListResponse>(context) {
            @Override
            public void onSuccess(Response<DealerListResponse> response) {
                hideProgress();
                handleListResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport or HTTP failure sends an ErrorResponse without a dialog.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                }
            }
        });
    }
}
