/*
 * Fetches the product advice list for a return from main stock and reports it to a
 * ResponseListener. A caller may first set a distributor with setDistributor. load then builds
 * search criteria with active set to true, adds the distributor's id when one is set, and enqueues
 * the call between showProgress and hideProgress. handleResponse unwraps the data to its content
 * list and forwards that list. Check failures and network failures reach the listener as an
 * ErrorResponse tagged with requestCode.
 */
package productreturn;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductAdviceForReturnFromMainStockListResponse;
import com.dalveno.generic.response.ProductAdviceForReturnFromMainStockListResponseData;

import f2.ProductReturnService;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

public class ProductAdviceFromMainStockLoader extends BaseLoader {
  public static Integer requestCode = ProductAdviceFromMainStockLoader.class.getName().hashCode();
  /**
   * Optional filter read by load. When it is null, distributorId stays unset in the criteria; a
   * change after load has no effect on a request already enqueued.
   */
  private DistributorDTO distributor;

  public ProductAdviceFromMainStockLoader(Context applicationContext, ResponseListener responseListener) {
    super(applicationContext, responseListener);
  }

  /**
   * A null data or null content throws MissingDataException, labelled "Data" or "List". An empty
   * list passes and is delivered as a normal result.
   */
  private void handleResponse(ProductAdviceForReturnFromMainStockListResponse response) {
    try {
      this.checkResponse(response);
      ProductAdviceForReturnFromMainStockListResponseData data = response.getData();
      if(data == null) {
        throw new MissingDataException(this.errorContext, "Data");
      }

      List<ProductDTO> content = data.getContent();
      if(content == null) {
        throw new MissingDataException(this.errorContext, "List");
      }

      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(content, ProductAdviceFromMainStockLoader.requestCode));
      }
    }
    catch(Exception exception) {
      UiUtils.showMessageDialog(this.context, R.string.dialog_title_error, exception.getMessage());
      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(new ErrorResponse(), ProductAdviceFromMainStockLoader.requestCode));
      }
    }
  }

  /**
   * Overrides the base load entry point. It has no early return, so every call enqueues a request,
   * with or without a distributor.
   */
  @Override
  public void load() {
    Retrofit retrofit = ApiServiceFactory.createFmcgwsService(this.context);
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    criteria.setActive(Boolean.valueOf(true));
    // Read once into a local, so the criteria use the distributor set at the moment of this call.
    BaseEntityDTO selectedDistributor = this.distributor;
    if(selectedDistributor != null) {
      criteria.setDistributorId(selectedDistributor.getId());
    }

    Call<ProductAdviceForReturnFromMainStockListResponse> apiCall = retrofit.create(ProductReturnService.class).getProductAdviceFromMainStock(criteria);
    this.showProgress();
    this.addCall(apiCall);
    apiCall.enqueue(new ApiCallback<ProductAdviceForReturnFromMainStockListResponse>(this.context) {
      @Override
      public void onFailure(Throwable throwable) {
        ProductAdviceFromMainStockLoader.this.hideProgress();
        if (ProductAdviceFromMainStockLoader.this.listener != null) {
          ProductAdviceFromMainStockLoader.this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
        }
      }

      @Override
      public void onSuccess(Response<ProductAdviceForReturnFromMainStockListResponse> response) {
        ProductAdviceFromMainStockLoader.this.hideProgress();
        ProductAdviceFromMainStockLoader.this.handleResponse(response.body());
      }
    });
  }

  /**
   * Takes effect on the next load call only.
   */
  public void setDistributor(DistributorDTO distributor) {
    this.distributor = distributor;
  }
}
