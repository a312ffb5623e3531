/*
 * Fetches collector-wise retailer orders for one SKU from RetailerOrderApi and delivers the
 * content list to the listener. fetchOrdersBySku requires a SKU id but accepts a null filter,
 * copying each filter field only when present into nullable arguments. It then shows progress,
 * hands the call to addCall and enqueues it. The callback hides progress and sends an
 * ErrorResponse on failure, or passes the body to handleResponse. handleResponse forwards the list
 * or turns a failed check, missing wrapper or missing list into a dialog plus an ErrorResponse,
 * all tagged with requestCode.
 */
package order.report;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.RetailerOrderOfCollectorBySkuDTO;
import com.dalveno.generic.response.RetailerOrderOfCollectorBySkuResponse;
import com.dalveno.generic.response.RetailerOrderOfCollectorBySkuResponseData;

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

/** Fn to load retailer orders of a collector wise order data * */
public class RetailerOrderOfCollectorBySkuLoader extends BaseLoader {
  /**
   * Hash of the fully qualified class name; every ApiResponse from this loader carries it so a
   * shared listener can tell the replies apart.
   */
  public static Integer requestCode =
      RetailerOrderOfCollectorBySkuLoader.class.getName().hashCode();

  public RetailerOrderOfCollectorBySkuLoader(Context context, ResponseListener listener) {
    super(context, listener);
  }

  /**
   * Handles the response of the API call
   *
   * @param response API response
   */
  private void handleResponse(RetailerOrderOfCollectorBySkuResponse response) {
    try {
      checkResponse(response);
      RetailerOrderOfCollectorBySkuResponseData data = response.getData();
      // A null wrapper or a null list is rejected, but an empty list is delivered as a normal,
      // empty result.
      if (data == null) {
        throw new MissingDataException(errorContext, "Data");
      }
      List<RetailerOrderOfCollectorBySkuDTO> list = data.getContent();
      if (list == null) {
        throw new MissingDataException(errorContext, "List");
      }
      if (listener != null) {
        listener.onResponse(new ApiResponse(list, requestCode));
      }
    } catch (Exception e) {
      // Whatever was thrown, its message is shown in an error dialog and the listener is still
      // given an ErrorResponse.
      UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      if (listener != null) {
        listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
      }
    }
  }

  /**
   * Fetches the list of order by SKU
   *
   * @param filter Filter
   * @param skuId SKU Id
   */
  public void fetchOrdersBySku(OrderFilter filter, Long skuId) {
    // The SKU id is the one required input; without it nothing is requested and no callback fires.
    // A null filter, by contrast, just leaves every other argument null.
    if (skuId == null) {
      return;
    }
    Retrofit client = ApiServiceFactory.createDefaultService(context);
    String fromDate = null;
    String toDate = null;
    String approveFilter = null;
    List<Long> marketIdList = null;
    Long distributorId = null;
    Long customerId = null;
    // For example, skuId 21 with a filter holding only an approve value and market 4 sends skuId
    // 21, that approve value and marketIdList [4], with dates, distributor and customer null.
    if (filter != null) {
      if (filter.getFromDate() != null) {
        fromDate = DateUtils.formatDate(filter.getFromDate());
      }
      if (filter.getToDate() != null) {
        toDate = DateUtils.formatDate(filter.getToDate());
      }
      if (filter.getApproveFilter() != null) {
        approveFilter = filter.getApproveFilter();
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
    }
    // skuId goes third, between toDate and approveFilter, so the argument order differs from the
    // other RetailerOrderApi fetches.
    Call<RetailerOrderOfCollectorBySkuResponse> call =
        client
            .create(RetailerOrderApi.class)
            .getOrdersOfCollectorBySku(
                fromDate, toDate, skuId, approveFilter, marketIdList, distributorId, customerId);

    // Progress and addCall come before enqueue so both are done before either callback can call
    // hideProgress.
    showProgress();
    addCall(call);
    call.enqueue(
        new ApiCallback<RetailerOrderOfCollectorBySkuResponse>(context) {
          @Override
          public void onFailure(Throwable t) {
            hideProgress();
            if (listener != null) {
              listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
          }

          @Override
          public void onSuccess(Response<RetailerOrderOfCollectorBySkuResponse> response) {
            hideProgress();
            handleResponse(response.body());
          }
        });
  }
}
