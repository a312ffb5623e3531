package app.engagement;

import android.content.Context;

import app.helpers.BizApiFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorEngagementListResponse;
import com.dalveno.generic.response.DistributorEngagementListResponseData;

import app.api.EngagementApi;

import java.util.Calendar;
import java.util.List;

import app.loader.ApiCallback;
import app.loader.ApiResponse;
import app.loader.BaseLoader;
import app.loader.ErrorResponse;
import app.loader.ResponseListener;

import app.utils.DateUtils;
import app.utils.UiUtils;

import wc.b_2;
import wc.t_2;
import wc.u_2;

import app.exceptions.MissingDataException;

/**
 * Filters are set through the setters before load() and stay on the instance. Reusing a task sends
 * the previous filters unless they are set again.
 */
public class DistributorEngagementListTask extends BaseLoader {

    public static Integer requestId = DistributorEngagementListTask.class.getName().hashCode();

    private DistributorDTO distributor;
    private String approveFilter;
    private Calendar fromDate;
    private Calendar toDate;

    // handle list response
    private void handleListResponse(DistributorEngagementListResponse response) {
        try {
            validateResponse(response);
            // get data
            DistributorEngagementListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(entityName, "Data");
            List<EngagementDTO> content = data.getContent();
            // An empty list is a valid result and reaches the listener; only a missing list is
            // treated as an error.
            if (content == null) throw new MissingDataException(entityName, "List");
            // check if listener is assigned
            if (listener != null)
                listener.onResponse(new ApiResponse(content, requestId));
        } catch (Exception ex) {
            String message =ex.getMessage();
            UiUtils.showErrorDialog(context,R.string.dialog_title_error, message);
            // check if listener is assigned
            if (listener != null)
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
        }
    }

    public DistributorEngagementListTask(Context context, ResponseListener listener) {

        super(context, listener);

    }

    public void setApproveFilter(String approveFilter) {
        this.approveFilter = approveFilter;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setToDate(Calendar toDate) {
        this.toDate = toDate;
    }

    public void setFromDate(Calendar fromDate) {
        this.fromDate = fromDate;
    }

    /**
     * Builds the search criteria from whatever filters are set at call time.
     */
    @Override
    public void load() {
        // setup loader
        u_2 apiClient = BizApiFactory.createFmcgwsService(context);
        EngagementApi service = apiClient.b(EngagementApi.class);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Only active engagements are requested, and no setter changes this.
        searchCriteria.setActive(true);
        // Passed as given, null included.
        searchCriteria.setApproveFilter(approveFilter);
        // With no distributor set, the criteria carry no distributor id.
        if (distributor != null) searchCriteria.setDistributorId(distributor.getId());
        // Both dates go through DateUtils.formatDate even when unset, so null calendars reach it.
        searchCriteria.setFromDate(DateUtils.formatDate(fromDate));
        searchCriteria.setToDate(DateUtils.formatDate(toDate));
        b_2<DistributorEngagementListResponse> call = service.list(searchCriteria);
        showLoading();
        trackCall(call);
        call.B(new ApiCallback<DistributorEngagementListResponse>(context) {

            @Override
            public void onFailure(Throwable t) {
                hideLoading();
                // check if listener is assigned
                if (listener != null)
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
            }

            @Override
            public void onSuccess(t_2<DistributorEngagementListResponse> response) {
                hideLoading();
                // handle the response
                handleListResponse(response.a());
            }
        });
    }
}
