/*
 * Fetches order amounts grouped by retailer for one customer from RetailerOrderApi and delivers
 * the content list to the listener. fetchOrderAmount flattens an optional OrderFilter into
 * separate nullable arguments, shows progress, hands the call to addCall and enqueues it. The
 * callback hides progress, then either reports an ErrorResponse or passes the body to
 * handleResponse. handleResponse rejects a missing data wrapper or a missing list by showing the
 * exception message in a dialog and reporting an ErrorResponse instead.
 */
package order.report;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.OrderAmountOfProductByRetailerDto;
import com.dalveno.generic.response.OrderOfProductsByRetailerResponse;
import com.dalveno.generic.response.OrderOfProductsByRetailerResponseData;

import api.RetailerOrderApi;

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

/** Fn to load retailer wise order data * */
public class OrderAmountByRetailerLoader extends BaseLoader {
  /**
   * Hash of the fully qualified class name, attached to every ApiResponse this loader sends so a
   * shared listener can recognise its replies.
   */
  public static Integer requestCode = OrderAmountByRetailerLoader.class.getName().hashCode();

  public OrderAmountByRetailerLoader(Context context, ResponseListener listener) {
    super(context, listener);
  }

  /**
   * Handles the response of the API call
   *
   * @param response API response
   */
  private void handleResponse(OrderOfProductsByRetailerResponse response) {
    try {
      checkResponse(response);
      OrderOfProductsByRetailerResponseData data = response.getData();
      // Null data and a null content list are both treated as failures, but an empty list passes
      // through as a normal result.
      if (data == null) {
        throw new MissingDataException(errorContext, "Data");
      }
      List<OrderAmountOfProductByRetailerDto> list = data.getContent();
      if (list == null) {
        throw new MissingDataException(errorContext, "List");
      }
      if (listener != null) {
        listener.onResponse(new ApiResponse(list, requestCode));
      }
    } catch (Exception e) {
      // Every exception raised by the checks lands here, MissingDataException included. Its
      // message is shown in an error dialog, and the listener still receives an ErrorResponse
      // rather than nothing.
      UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      if (listener != null) {
        listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
      }
    }
  }

  /**
   * Fetches the list of order amounts by retailer
   *
   * @param filter Filter
   * @param customerId Customer id
   */
  public void fetchOrderAmount(OrderFilter filter, Long customerId) {
    // Without a customer id no request is made and no callback fires; the filter, in contrast, may
    // be null.
    if (customerId == null) {
      return;
    }
    Retrofit client = ApiServiceFactory.createDefaultService(context);
    String approveFilter = null;
    String fromDate = null;
    String toDate = null;
    List<Long> marketIdList = null;
    Long distributorId = null;
    // Each filter field is copied only when present, so a null filter or an unset field leaves the
    // matching argument null. For example, a filter holding only market 7 and a to-date yields
    // marketIdList [7], a formatted toDate, and null for everything else.
    if (filter != null) {
      if (filter.getApproveFilter() != null) {
        approveFilter = filter.getApproveFilter();
      }
      if (filter.getFromDate() != null) {
        fromDate = DateUtils.formatDate(filter.getFromDate());
      }
      if (filter.getToDate() != null) {
        toDate = DateUtils.formatDate(filter.getToDate());
      }
      if (filter.getMarket() != null) {
        marketIdList = Collections.singletonList(filter.getMarket().getId());
      }
      if (filter.getDistributor() != null) {
        distributorId = filter.getDistributor().getId();
      }
    }
    Call<OrderOfProductsByRetailerResponse> call =
        client
            .create(RetailerOrderApi.class)
            .getOrderAmountByRetailer(
                fromDate, toDate, approveFilter, marketIdList, distributorId, customerId);
    // showProgress and addCall run before enqueue, so both are done before either callback can
    // call hideProgress.
    showProgress();
    addCall(call);
    call.enqueue(
        new ApiCallback<OrderOfProductsByRetailerResponse>(context) {
          @Override
          public void onFailure(Throwable t) {
            // The failure path skips handleResponse, so this code raises no dialog here; the
            // listener only gets an ErrorResponse.
            hideProgress();
            if (listener != null) {
              listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
          }

          @Override
          public void onSuccess(Response<OrderOfProductsByRetailerResponse> response) {
            hideProgress();
            handleResponse(response.body());
          }
        });
  }
}
