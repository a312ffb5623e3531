/*
 * Loads the market-level list via MarketLevelService.getMarketLevels and delivers it as a list of
 * SolnoToModelDto to a ResponseListener. load takes no parameters, so each call repeats the same
 * request, showing progress until a callback hides it. handleSolnoToResponse runs checkResponse,
 * then requires a data block and a non-null list; an empty list still counts as success and is
 * forwarded. Failures reach the listener as an ErrorResponse tagged with requestCode, with an
 * error dialog only when the body arrived but was rejected.
 */
package app.solnoto;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.SolnoToModelDto;
import com.dalveno.generic.response.SolnoToListResponse;
import com.dalveno.generic.response.SolnoToListResponseData;

import services.MarketLevelService;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;

import exception.MissingDataException;

public class SolnoToLoader extends BaseLoader {

    /**
     * Class-name hash shared by all instances, so two SolnoToLoaders report under the same code.
     */
    public static Integer requestCode = SolnoToLoader.class.getName().hashCode();

    public SolnoToLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }


    /**
     * The null checks throw MissingDataException labelled "Data" and then "List". The catch turns
     * these, and anything checkResponse throws, into a dialog with the exception message followed
     * by an ErrorResponse.
     */
    private void handleSolnoToResponse(SolnoToListResponse response) {
        try {
            this.checkResponse(response);
            SolnoToListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(this.errorContext, "Data");
            List<SolnoToModelDto> solnoToList = data.getSolnoToList();
            if (solnoToList == null) throw new MissingDataException(this.errorContext, "List");
            if (this.listener != null) {
                ApiResponse apiResponse = new ApiResponse(solnoToList, requestCode);
                this.listener.onResponse(apiResponse);
            }
        } catch (Exception e) {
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


    @Override
    public void load() {
        Retrofit client = ApiServiceFactory.createDefaultService(this.context);
        MarketLevelService service = client.create(MarketLevelService.class);
        Call<SolnoToListResponse> apiCall = service.getMarketLevels();
        this.showProgress();
        this.addCall(apiCall);
        apiCall.enqueue(new ApiCallback<SolnoToListResponse>(this.context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    ApiResponse apiResponse = new ApiResponse(new ErrorResponse(), requestCode);
                    listener.onResponse(apiResponse);
                }
            }

            @Override
            public void onSuccess(Response<SolnoToListResponse> response) {
                hideProgress();
                SolnoToListResponse data = response.body();
                handleSolnoToResponse(data);
            }
        });
    }
}
