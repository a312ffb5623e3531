/*
 * Loads the retailer ordered-product summary list from RetailerOrderSummaryApi through the base
 * loader's load entry point. setFilter stores an OrderFilter; load reads it when building a
 * SearchCriteriaDTO, so the filter must be set before load is called. The call is enqueued after
 * showing progress and calling addCall. The callback hides progress, then reports an ErrorResponse
 * on failure or lets handleResponse forward the content list. All results are tagged with
 * requestCode.
 */
package order.report;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.OrderedProductSummaryDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.RetailerOrderProductSummaryListResponse;
import com.dalveno.generic.response.RetailerOrderProductSummaryListResponseData;

import api.RetailerOrderSummaryApi;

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
public class RetailerOrderProductSummaryLoader extends BaseLoader {

  /**
   * Computed from the fully qualified class name and attached to every ApiResponse this loader
   * emits, so the listener can recognise it.
   */
  public static Integer requestCode = RetailerOrderProductSummaryLoader.class.getName().hashCode();

  /**
   * Kept across calls: every later load uses it until setFilter replaces it, and null means only
   * the active flag is sent.
   */
  private OrderFilter filter;

  public RetailerOrderProductSummaryLoader(Context context, ResponseListener listener) {
    super(context, listener);
  }

  /**
   * Validates the body before notifying the listener. A failed check, a null data wrapper or a
   * null list raises an exception, whose message is shown in an error dialog, and the listener
   * then gets an ErrorResponse. An empty list is delivered as a normal result.
   */
  private void handleResponse(RetailerOrderProductSummaryListResponse response) {
    try {
      checkResponse(response);
      RetailerOrderProductSummaryListResponseData data = response.getData();
      if (data == null) {
        throw new MissingDataException(errorContext, "Data");
      }
      List<OrderedProductSummaryDTO> list = data.getContent();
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

  /**
   * Only stores the filter; nothing is fetched until load runs, and a request already in flight
   * keeps the criteria it was built with.
   */
  public void setFilter(OrderFilter filter) {
    this.filter = filter;
  }

  @Override
  public void load() {
    Retrofit client = ApiServiceFactory.createFmcgwsService(context);
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    // The active flag is sent on every request, whether or not a filter is set.
    criteria.setActive(true);
    // Approve, order-type, completion, date and payment values are copied as they are. Market,
    // distributor and customer are reduced to ids only when present, with the market id wrapped in
    // a one-element list.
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

    Call<RetailerOrderProductSummaryListResponse> call =
        client.create(RetailerOrderSummaryApi.class).getProductSummary(criteria);
    // Progress is shown and the call handed to addCall before enqueue, so both happen ahead of any
    // callback that runs hideProgress.
    showProgress();
    addCall(call);
    call.enqueue(
        new ApiCallback<RetailerOrderProductSummaryListResponse>(context) {
          @Override
          public void onFailure(Throwable t) {
            hideProgress();
            if (listener != null) {
              listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
          }

          @Override
          public void onSuccess(Response<RetailerOrderProductSummaryListResponse> response) {
            hideProgress();
            handleResponse(response.body());
          }
        });
  }
}
