/*
 * Creates a BelleLio claim for one date through TourAllowanceService and reports the new id to a
 * ResponseListener. Callers set the date with setDate, then call load, which formats it into a
 * BelleLioClaimDTO, enqueues the add call and routes the body to handleAddResponse. That handler
 * requires both a data block and a non-null id before the listener sees the id. Otherwise, or when
 * checkResponse throws, an error dialog is shown and an ErrorResponse tagged with requestCode is
 * sent.
 */
package app.bellelio;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.BelleLioClaimDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;

import services.TourAllowanceService;

import java.util.Calendar;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.DateUtils;
import util.UiUtils;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;

import exception.MissingDataException;

public class BelleLioClaimAddPresenter extends BaseLoader {
    public static Integer requestCode = BelleLioClaimAddPresenter.class.getName().hashCode();

    /**
     * Package-private and read only by load, so it must be set before any load that should use a
     * new date; it keeps its value between loads.
     */
    Calendar date;

    public BelleLioClaimAddPresenter(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Whichever exception is thrown first, its getMessage text is what the error dialog shows, and
     * the listener then receives an ErrorResponse instead of an id.
     */
    private void handleAddResponse(BaseAddResponse response) {
        try{
            this.checkResponse(response);
            BaseAddResponseData body = response.getData();
            if (body == null) throw new MissingDataException(this.errorContext, "Data");
            Long id = body.getId();
            if (id == null) throw new MissingDataException(this.errorContext, "List");
            if (this.listener != null) {
                ApiResponse apiResponse = new ApiResponse(id, requestCode);
                this.listener.onResponse(apiResponse);
            }
        }
        catch (Exception e) {
            UiUtils.showMessageDialog(
                    this.context,
                    R.string.dialog_title_error,
                    e.getMessage()
            );
            if (this.listener != null) {
                ApiResponse apiResponse = new ApiResponse(new ErrorResponse(), requestCode);
                this.listener.onResponse(apiResponse);
            }
        }
    }

    public void setDate(Calendar date) {
        this.date = date;
    }


    @Override
    public void load() {
        Retrofit client = ApiServiceFactory.createDefaultService(this.context);
        TourAllowanceService service = client.create(TourAllowanceService.class);
        BelleLioClaimDTO dto = new BelleLioClaimDTO();
        // With no date set, null is handed to DateUtils.formatDate.
        dto.setDate(DateUtils.formatDate(this.date));
        Call<BaseAddResponse> apiCall = service.add(dto);
        // Progress is opened just before enqueueing, and both callbacks hide it first.
        this.showProgress();
        this.addCall(apiCall);
        apiCall.enqueue(new ApiCallback<BaseAddResponse>(this.context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    ApiResponse apiResponse = new ApiResponse(new ErrorResponse(), requestCode);
                    listener.onResponse(apiResponse);
                }
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                BaseAddResponse listResponse = response.body();
                handleAddResponse(listResponse);
            }
        });
    }
}
