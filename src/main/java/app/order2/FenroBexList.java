package app.order2;

import android.content.Context;

import helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.response.FenroBexListResponse;
import com.dalveno.generic.response.FenroBexListResponseData;

import service.SecondaryOrderApi;

import network.ApiCallback;
import network.ApiResponse;
import network.BaseLoader;
import network.ErrorResponse;
import network.ResponseListener;

import java.util.Collections;
import java.util.List;

import util.CollectionUtils;
import util.DateUtils;

import ui.model.OrderFilter;

import wc.b_2;
import wc.t_2;
import wc.u_2;

import util.UiUtils;

import exception.MissingDataException;

/**
 * Loads orders matching the filter and sort settings. The listener gets the content list, not the
 * paging data.
 */
public class FenroBexList extends BaseLoader {

    public static Integer requestCode = FenroBexList.class.getName().hashCode();
    private OrderFilter filter;
    private String sortBy;
    private String sortOrder;

    public FenroBexList(Context c, ResponseListener rl) {
        super(c, rl);
    }

    /**
     * An empty list passes; only a missing list is an error.
     */
    private void handleListResponse(FenroBexListResponse paingationResponse) {
        try {
            checkResponse(paingationResponse);
            FenroBexListResponseData data = paingationResponse.getData();
            if (data == null) {
                throw new MissingDataException(messageContext, "Data");
            }
            List<FenroBexDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(messageContext, "List");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, requestCode));
            }
        } catch (Exception ex) {
            UiUtils.showAlert(context, R.string.dialog_title_error, ex.getMessage());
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

    /**
     * The criteria are rebuilt on each load, so setter changes take effect on the next call.
     */
    @Override
    public void loadData() {
        u_2 client = ApiServiceFactory.createFmcgwsService(context);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        // Every query asks for active orders only, with or without a filter.
        dto.setActive(true);
        // With no filter, only the active flag and the sort fields are sent.
        if (filter != null) {
            dto.setApproveFilter(filter.getApproveFilter());
            dto.setOrderType(filter.getOrderType());
            dto.setIsComplete(filter.getIsComplete());
            // The distributor and market ids are set only when chosen.
            if (filter.getDistributor() != null) dto.setDistributorId(filter.getDistributor().getId());
            dto.setFromDate(DateUtils.formatDate(filter.getFromDate()));
            dto.setToDate(DateUtils.formatDate(filter.getToDate()));
            if (filter.getMarket() != null) {
                // A single market becomes a one-element list, e.g. market 12 gives [12].
                dto.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
            dto.setPaymentType(CollectionUtils.extractValue(filter.getPaymentType()));
            dto.setSubordinatesOnly(filter.getSubordinatesOnly());
            dto.setUserId(filter.getUserId());
        }
        // The sort fields are sent even when null.
        dto.setSortBy(sortBy);
        dto.setSortOrder(sortOrder);
        b_2<FenroBexListResponse> call = client.b(SecondaryOrderApi.class).getFenroBexList(dto);
        showProgress();
        addCall(call);
        call.B(new ApiCallback<FenroBexListResponse>(context) {
            @Override
            public void onError(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(t_2<FenroBexListResponse> r1) {
                hideProgress();
                handleListResponse(r1.a());
            }
        });
    }

}
