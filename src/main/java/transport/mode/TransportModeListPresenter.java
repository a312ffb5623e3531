/*
 * Loads the active transport modes from the server, asking only for the Id, Name, Cost and
 * IsPercentage fields, and delivers them to a listener as an ApiResponse tagged with this class's
 * request code. loadData shows progress, registers the call with the base loader and enqueues it.
 * The callback hides progress, then either passes the list on or, after a failed check, shows an
 * error dialog and reports an ErrorResponse.
 */
package transport.mode;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TransportModeDTO;
import com.dalveno.generic.response.TransportModeListResponse;
import com.dalveno.generic.response.TransportModeListResponseData;

import service.TransportModeApi;

import java.util.List;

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

public class TransportModeListPresenter extends BaseLoader {
    /**
     * Hash of the class name, used to tag this loader's responses.
     */
    public static Integer requestCode = TransportModeListPresenter.class.getName().hashCode();

    public TransportModeListPresenter(Context context, ResponseListener listener) {
        super(context, listener);
    }

    @Override
    public void loadData() {
        Retrofit fmcgWsService = ApiServiceFactory.createFmcgwsService(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        // These comma-separated field names limit which fields the server is asked to return, so
        // no other mode data is requested.
        criteria.setResponseFields("Id,Name,Cost,IsPercentage");
        TransportModeApi api = fmcgWsService.create(TransportModeApi.class);
        Call<TransportModeListResponse> call = api.getList(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<TransportModeListResponse>(context) {
            @Override
            public void onFailure(Throwable errorMessage) {
                // Transport failures skip the dialog and only send an ErrorResponse to the
                // listener, if one is set.
                TransportModeListPresenter.this.hideProgress();
                if (TransportModeListPresenter.this.listener != null) {
                    TransportModeListPresenter.this.listener.onResponse(new ApiResponse(new ErrorResponse(), TransportModeListPresenter.requestCode));
                }
            }

            @Override
            public void onSuccess(Response<TransportModeListResponse> response) {
                TransportModeListPresenter.this.hideProgress();
                TransportModeListPresenter.this.handleListResponse(response.body());
            }
        });
    }

    private void handleListResponse(TransportModeListResponse response) {
        try {
            checkResponse(response);
            TransportModeListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            // A null content list counts as missing data, but an empty list reaches the listener
            // as a normal result.
            List<TransportModeDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, requestCode));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }
}
