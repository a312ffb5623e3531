/*
 * Loads the list of orders that match the caller's filter and sort settings and hands the list to
 * the listener. Callers set the filter, sort field and sort order through the setters, then call
 * loadData. loadData copies them into a new SearchCriteriaDTO, enqueues the request and registers
 * it with addCall. The setter values stay in the fields, so every later load reuses them until
 * they are changed.
 */
package app.order2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.response.FenroBexListResponse;
import com.dalveno.generic.response.FenroBexListResponseData;

import service.SecondaryOrderApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import java.util.Collections;
import java.util.List;

import utils.CollectionUtils;
import utils.DateUtils;

import ui.model.OrderFilter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import util.UiUtils;

import exception.MissingDataException;

public class FenroBexList extends BaseLoader {

    public static Integer requestCode = FenroBexList.class.getName().hashCode();
    private OrderFilter filter;
    private String sortBy;
    private String sortOrder;

    public FenroBexList(Context c, ResponseListener rl) {
        super(c, rl);
    }

    /**
     * Only a null list is rejected. An empty list is delivered like any other, so an empty result
     * is not an error. Failures show a message dialog rather than an alert, then send an
     * ErrorResponse.
     */
    private void handleListResponse(FenroBexListResponse paingationResponse) {
        try {
            checkResponse(paingationResponse);
            FenroBexListResponseData data = paingationResponse.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            List<FenroBexDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, requestCode));
            }
        } catch (Exception ex) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    public void setFilter(OrderFilter filter) {
        this.filter = filter;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public void loadData() {
        Retrofit client = ApiServiceFactory.createFmcgwsService(context);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        // Every query asks for active orders only, whether or not a filter is set.
        dto.setActive(true);
        // Without a filter, only the active flag and the sort fields are sent.
        if (filter != null) {
            dto.setApproveFilter(filter.getApproveFilter());
            dto.setOrderType(filter.getOrderType());
            dto.setIsComplete(filter.getIsComplete());
            // Distributor and market are read only when present. The dates, the payment type and
            // the other values are passed through even when null.
            if (filter.getDistributor() != null) dto.setDistributorId(filter.getDistributor().getId());
            dto.setFromDate(DateUtils.formatDate(filter.getFromDate()));
            dto.setToDate(DateUtils.formatDate(filter.getToDate()));
            if (filter.getMarket() != null) {
                // The single market becomes a one-element list, so market 42 becomes [42].
                dto.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
            dto.setPaymentType(CollectionUtils.extractValue(filter.getPaymentType()));
            dto.setSubordinatesOnly(filter.getSubordinatesOnly());
            dto.setUserId(filter.getUserId());
        }
        // The sort fields are sent even when they were never set and are null.
        dto.setSortBy(sortBy);
        dto.setSortOrder(sortOrder);
        Call<FenroBexListResponse> call = client.create(SecondaryOrderApi.class).getFenroBexList(dto);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<FenroBexListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // No dialog is shown on this path; the listener only gets an ErrorResponse.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<FenroBexListResponse> r1) {
                hideProgress();
                handleListResponse(r1.body());
            }
        });
    }

}
