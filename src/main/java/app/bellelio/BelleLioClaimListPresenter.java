/*
 * Searches BelleLio claims over a date range with an approval filter through TourAllowanceService
 * and delivers the matching DTO list to a ResponseListener. The three setters store criteria in
 * fields that load reads when building the SearchCriteriaDTO, so they must be called before load,
 * and they persist across later loads. The success body goes through handleListResponse, which
 * insists on a data block and a content list. A network failure, a rejected response or a missing
 * part each produce an ErrorResponse tagged with requestCode, the last two after an error dialog.
 */
package app.bellelio;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.BelleLioClaimDTO;
import com.dalveno.generic.response.BelleLioClaimListResponse;
import com.dalveno.generic.response.BelleLioClaimListResponseData;

import services.TourAllowanceService;

import java.util.Calendar;
import java.util.List;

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

public class BelleLioClaimListPresenter extends BaseLoader {
    public static Integer requestCode = BelleLioClaimListPresenter.class.getName().hashCode();

    /**
     * Range bounds formatted by DateUtils.formatDate at load time; any unset bound is passed to it
     * as null.
     */
    private Calendar fromDate, toDate;
    /**
     * Passed to the search DTO unchanged, including null when never set.
     */
    private String approveFilter;

    public BelleLioClaimListPresenter(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * The checks run in order, so the first missing piece decides the label: no data block throws
     * with "Data" before the content is examined, and a null content list throws with "Details".
     */
    private void handleListResponse(BelleLioClaimListResponse response) {
        try{
            this.checkResponse(response);
            BelleLioClaimListResponseData body = response.getData();
            if (body == null) throw new MissingDataException(this.errorContext, "Data");
            List<BelleLioClaimDTO> details = body.getContent();
            if (details == null) throw new MissingDataException(this.errorContext, "Details");
            if (this.listener != null) {
                ApiResponse apiResponse = new ApiResponse(details, requestCode);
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

    public void setApproveFilter(String approveFilter) {
        this.approveFilter = approveFilter;
    }

    public void setFromDate(Calendar fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(Calendar toDate) {
        this.toDate = toDate;
    }

    @Override
    public void load() {
        Retrofit client = ApiServiceFactory.createDefaultService(this.context);
        TourAllowanceService service = client.create(TourAllowanceService.class);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        // Fixed parts of every search: the active flag set to true and the comma-separated
        // response field names Id, Date, Amount and IsApproved.
        dto.setActive(true);
        dto.setResponseFields("Id,Date,Amount,IsApproved");
        dto.setFromDate(DateUtils.formatDate(this.fromDate));
        dto.setToDate(DateUtils.formatDate(this.toDate));
        dto.setApproveFilter(this.approveFilter);
        Call<BelleLioClaimListResponse> apiCall = service.list(dto);
        this.showProgress();
        this.addCall(apiCall);
        apiCall.enqueue(new ApiCallback<BelleLioClaimListResponse>(this.context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    ApiResponse apiResponse = new ApiResponse(new ErrorResponse(), requestCode);
                    listener.onResponse(apiResponse);
                }
            }

            @Override
            public void onSuccess(Response<BelleLioClaimListResponse> response) {
                hideProgress();
                BelleLioClaimListResponse listResponse = response.body();
                handleListResponse(listResponse);
            }
        });
    }
}
