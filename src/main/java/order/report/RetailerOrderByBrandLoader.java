/*
 * Fetches retailer orders grouped by brand from RetailerOrderApi and delivers the content list to
 * the listener. fetchOrdersByBrand requires a filter and turns its optional fields, including the
 * customer, into nullable arguments. It then shows progress, hands the call to addCall and
 * enqueues it. The callback hides progress and reports an ErrorResponse on failure, or passes the
 * body to handleResponse. handleResponse forwards the list; if the check fails or the wrapper or
 * list is missing, it shows a dialog and reports an ErrorResponse.
 */
package order.report;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.RetailerOrderByBrandDto;
import com.dalveno.generic.response.RetailerOrderByBrandResponse;
import com.dalveno.generic.response.RetailerOrderByBrandResponseData;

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

/** Fn to load brand wise retailer order data * */
public class RetailerOrderByBrandLoader extends BaseLoader {
  /**
   * Hash of the fully qualified class name; it tags each ApiResponse so a shared listener can
   * route this loader's replies.
   */
  public static Integer requestCode = RetailerOrderByBrandLoader.class.getName().hashCode();

  public RetailerOrderByBrandLoader(Context context, ResponseListener listener) {
    super(context, listener);
  }

  /**
   * Handles the response of the API call
   *
   * @param response API response
   */
  private void handleResponse(RetailerOrderByBrandResponse response) {
    try {
      checkResponse(response);
      RetailerOrderByBrandResponseData data = response.getData();
      // Missing data or a missing list counts as a failure, while an empty list is delivered as an
      // ordinary result.
      if (data == null) {
        throw new MissingDataException(errorContext, "Data");
      }
      List<RetailerOrderByBrandDto> list = data.getContent();
      if (list == null) {
        throw new MissingDataException(errorContext, "List");
      }
      if (listener != null) {
        listener.onResponse(new ApiResponse(list, requestCode));
      }
    } catch (Exception e) {
      // The exception message goes into an error dialog, and the listener still receives an
      // ErrorResponse tagged with requestCode.
      UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      if (listener != null) {
        listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
      }
    }
  }

  /**
   * Fetches the list of order by brands
   *
   * @param filter Filter
   */
  public void fetchOrdersByBrand(OrderFilter filter) {
    // The filter is this method's only input, so a null filter aborts before any request, progress
    // or callback.
    if (filter == null) {
      return;
    }
    Retrofit client = ApiServiceFactory.createDefaultService(context);
    String approveFilter = null;
    String fromDate = null;
    String toDate = null;
    List<Long> marketIdList = null;
    Long distributorId = null;
    Long customerId = null;
    // Every filter field is optional. For example, a filter holding only distributor 12 and a
    // from-date sends distributorId 12 and a formatted fromDate, with all other arguments null.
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
    if (filter.getCustomer() != null) {
      customerId = filter.getCustomer().getId();
    }

    Call<RetailerOrderByBrandResponse> call =
        client
            .create(RetailerOrderApi.class)
            .getOrdersByBrand(
                fromDate, toDate, approveFilter, marketIdList, distributorId, customerId);
    // showProgress and addCall precede enqueue so both are done before either callback can reach
    // hideProgress.
    showProgress();
    addCall(call);
    call.enqueue(
        new ApiCallback<RetailerOrderByBrandResponse>(context) {
          @Override
          public void onFailure(Throwable t) {
            hideProgress();
            if (listener != null) {
              listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
          }

          @Override
          public void onSuccess(Response<RetailerOrderByBrandResponse> response) {
            hideProgress();
            handleResponse(response.body());
          }
        });
  }
}
