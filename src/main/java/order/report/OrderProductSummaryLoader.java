/*
 * Loads the ordered-product summary list from one of four summary endpoints and passes it to the
 * listener. setFilter stores an OrderFilter that fetchOrderSummary reads while building a
 * SearchCriteriaDTO, so the filter must be set before fetching. Two boolean flags then pick the
 * endpoint. All four endpoints return OrderProductSummaryListResponse, so one callback and one
 * handleResponse serve them all, forwarding the content list or an ErrorResponse under
 * requestCode.
 */
package order.report;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.OrderedProductSummaryDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrderProductSummaryListResponse;
import com.dalveno.generic.response.OrderProductSummaryListResponseData;

import api.OrderSummaryApi;
import service.SecondaryOrderApi;
import api.OrderSummaryByTypeApi;
import api.OrderSummaryListApi;

import java.util.Collections;
import java.util.List;

import loader.ApiResponse;
import loader.ApiCallback;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.DateUtils;
import util.UiUtils;

import ui.model.OrderFilter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

/** Fn to load product summary data of order * */
public class OrderProductSummaryLoader extends BaseLoader {

  /**
   * Hash of the fully qualified class name; it marks every ApiResponse this loader emits so a
   * listener can tell which loader answered.
   */
  public static Integer requestCode = OrderProductSummaryLoader.class.getName().hashCode();

  /**
   * Kept between calls, so the filter applies to every later fetchOrderSummary until setFilter
   * replaces it. When it is null, the request carries no criteria beyond the active flag.
   */
  private OrderFilter filter;

  public OrderProductSummaryLoader(Context context, ResponseListener listener) {
    super(context, listener);
  }

  /**
   * Handles the response of the API call
   *
   * @param response API response
   */
  private void handleResponse(OrderProductSummaryListResponse response) {
    try {
      checkResponse(response);
      OrderProductSummaryListResponseData data = response.getData();
      if (data == null) {
        throw new MissingDataException(errorContext, "Data");
      }
      List<OrderedProductSummaryDTO> list = data.getContent();
      // An empty list is a valid result; only a missing data wrapper or a missing list is raised
      // as MissingDataException.
      if (list == null) {
        throw new MissingDataException(errorContext, "List");
      }

      if (listener != null) {
        listener.onResponse(new ApiResponse(list, requestCode));
      }
    } catch (Exception e) {
      // Whatever was thrown, its message is shown in an error dialog and the listener is still
      // sent an ErrorResponse.
      UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      if (listener != null) {
        listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
      }
    }
  }

  /** Fetches the list of order product summary */
  public void fetchOrderSummary(boolean isDistributorOrder, boolean isNewApi) {
    Retrofit client = ApiServiceFactory.createFmcgwsService(context);
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    // The active flag is set on every request, with or without a filter.
    criteria.setActive(true);
    // With a filter, the approve, order-type, completion, date and payment values are copied as
    // they are. Market, distributor and customer are reduced to their ids only when present, and
    // the market id is wrapped in a one-element list.
    if (filter != null) {
      criteria.setApproveFilter(filter.getApproveFilter());
      criteria.setOrderType(filter.getOrderType());
      criteria.setIsComplete(filter.getIsComplete());
      criteria.setFromDate(DateUtils.formatDate(filter.getFromDate()));
      criteria.setToDate(DateUtils.formatDate(filter.getToDate()));
      if (filter.getMarket() != null) {
        criteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
      }
      criteria.setPaymentType(filter.getPaymentType());
      if (filter.getDistributor() != null) {
        criteria.setDistributorId(filter.getDistributor().getId());
      }
      if (filter.getCustomer() != null) {
        criteria.setCustomerId(filter.getCustomer().getId());
      }
    }

    Call<OrderProductSummaryListResponse> call;
    // With isNewApi, distributor orders go to OrderSummaryListApi and others to OrderSummaryApi.
    // Otherwise, distributor orders go to OrderSummaryByTypeApi and others to SecondaryOrderApi.
    // For example, isNewApi=false with isDistributorOrder=true picks OrderSummaryByTypeApi.
    if (isNewApi) {
      if (isDistributorOrder) {
        call = client.create(OrderSummaryListApi.class).getProductSummary(criteria);
      } else {
        call = client.create(OrderSummaryApi.class).getProductSummary(criteria);
      }
    } else {
      if (isDistributorOrder) {
        call = client.create(OrderSummaryByTypeApi.class).getProductSummary(criteria);
      } else {
        call = client.create(SecondaryOrderApi.class).getProductSummary(criteria);
      }
    }
    // Progress is shown and the call handed to addCall before enqueue, so both happen ahead of any
    // callback that runs hideProgress.
    showProgress();
    addCall(call);
    call.enqueue(
        new ApiCallback<OrderProductSummaryListResponse>(context) {
          @Override
          public void onFailure(Throwable t) {
            hideProgress();
            if (listener != null) {
              listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
          }

          @Override
          public void onSuccess(Response<OrderProductSummaryListResponse> response) {
            hideProgress();
            handleResponse(response.body());
          }
        });
  }

  /**
   * Saves the filter
   *
   * @param filter Filter
   */
  public void setFilter(OrderFilter filter) {
    this.filter = filter;
  }
}
