/*
 * Fetches a list of engagements through EngagementApi, filtered by values set on the setters
 * before load runs. load builds a SearchCriteriaDTO from those fields and picks the project
 * endpoint or the general list endpoint. It then shows progress, registers the call with the base
 * loader and enqueues it. The callback hides progress and hands the body to handleListResponse,
 * which delivers the EngagementDTO list or an ErrorResponse to the listener, tagged with
 * requestId.
 */
package app.engagement;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorEngagementListResponse;
import com.dalveno.generic.response.DistributorEngagementListResponseData;

import app.api.EngagementApi;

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
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

public class DistributorEngagementListTask extends BaseLoader {

    /**
     * Built from the hash of the class name, so every instance shares one id that listeners
     * compare to tell this task's responses apart from those of other tasks.
     */
    public static Integer requestId = DistributorEngagementListTask.class.getName().hashCode();

    /**
     * These filter fields are read only when load builds the criteria, so a change made after load
     * has been called does not affect a call already enqueued.
     */
    private DistributorDTO distributor;
    private Long projectId;
    private String approveFilter;
    private Calendar fromDate;
    private Calendar toDate;

    // handle list response
    private void handleListResponse(DistributorEngagementListResponse response) {
        // Exceptions from checkResponse and the MissingDataException checks below all end in an
        // error dialog and an ErrorResponse to the listener, instead of escaping into the
        // callback.
        try {
            checkResponse(response);
            // get data
            DistributorEngagementListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            List<EngagementDTO> content = data.getContent();
            // An empty list passes this check and is delivered as a normal result; only a null
            // list is an error.
            if (content == null) throw new MissingDataException(errorContext, "List");
            // check if listener is assigned
            if (listener != null)
                listener.onResponse(new ApiResponse(content, requestId));
        } catch (Exception ex) {
            // The dialog shows the exception's own message, while the ErrorResponse sent
            // afterwards carries no message.
            String message =ex.getMessage();
            UiUtils.showMessageDialog(context,R.string.dialog_title_error, message);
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

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public void setToDate(Calendar toDate) {
        this.toDate = toDate;
    }

    public void setFromDate(Calendar fromDate) {
        this.fromDate = fromDate;
    }

    @Override
    public void load() {
        // setup loader
        Retrofit apiClient = ApiServiceFactory.createFmcgwsService(context);
        // A new Retrofit client and service proxy are built on every load call.
        EngagementApi service = apiClient.create(EngagementApi.class);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);
        searchCriteria.setApproveFilter(approveFilter);
        // With no distributor, the criteria carry no distributor id.
        if (distributor != null) searchCriteria.setDistributorId(distributor.getId());
        // With a site set, that site's visits are asked for instead.
        searchCriteria.setProjectId(projectId);
        searchCriteria.setFromDate(DateUtils.formatDate(fromDate));
        searchCriteria.setToDate(DateUtils.formatDate(toDate));
        // A non-null projectId selects projectList and a null one selects list. Both get the same
        // criteria, and projectId was set on the criteria above in either case, null included.
        Call<DistributorEngagementListResponse> call = projectId != null ? service.projectList(searchCriteria) : service.list(searchCriteria);
        // Progress is shown before the call is enqueued, and each callback below hides it before
        // doing anything else.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<DistributorEngagementListResponse>(context) {

            @Override
            public void onFailure(Throwable t) {
                // A transport failure sends a bare ErrorResponse, and this method shows no dialog,
                // unlike the error path in handleListResponse.
                hideProgress();
                // check if listener is assigned
                if (listener != null)
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
            }

            @Override
            public void onSuccess(Response<DistributorEngagementListResponse> response) {
                // The body is passed on unchecked, so a null body reaches checkResponse first.
                hideProgress();
                // handle the response
                handleListResponse(response.body());
            }
        });
    }
}
