/*
 * Fetches the product advice list for a return from return stock and reports the content list to a
 * ResponseListener. setDistributor optionally stores a distributor. load builds search criteria
 * with active true, adds that distributor's id when present, and enqueues the request between
 * showProgress and hideProgress. handleResponse then requires the data and its content to be
 * non-null before forwarding the list. Any failure along the way reaches the listener as an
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
import com.dalveno.generic.response.ProductAdviceForReturnFromReturnStockListResponse;
import com.dalveno.generic.response.ProductAdviceForReturnFromReturnStockListResponseData;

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

public class ProductAdviceFromReturnStockLoader extends BaseLoader {
  public static Integer requestCode = ProductAdviceFromReturnStockLoader.class.getName().hashCode();
  /**
   * Null unless setDistributor was called. A null value leaves distributorId out of the criteria,
   * so callers that need a filter must set this before load.
   */
  private DistributorDTO distributor;

  public ProductAdviceFromReturnStockLoader(Context applicationContext, ResponseListener responseListener) {
    super(applicationContext, responseListener);
  }

  /**
   * Missing data throws "Data" and missing content throws "List", both as MissingDataException
   * caught below. An empty content list is still a successful result.
   */
  private void handleResponse(ProductAdviceForReturnFromReturnStockListResponse response) {
    try {
      this.checkResponse(response);
      ProductAdviceForReturnFromReturnStockListResponseData data = response.getData();
      if(data == null) {
        throw new MissingDataException(this.errorContext, "Data");
      }

      List<ProductDTO> content = data.getContent();
      if(content == null) {
        throw new MissingDataException(this.errorContext, "List");
      }

      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(content, ProductAdviceFromReturnStockLoader.requestCode));
      }
    }
    catch(Exception exception) {
      UiUtils.showMessageDialog(this.context, R.string.dialog_title_error, exception.getMessage());
      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(new ErrorResponse(), ProductAdviceFromReturnStockLoader.requestCode));
      }
    }
  }

  /**
   * Replaces the base load, so the loader is started through the generic entry point with no
   * arguments. Each call sends a request.
   */
  @Override
  public void load() {
    Retrofit retrofit = ApiServiceFactory.createFmcgwsService(this.context);
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    criteria.setActive(Boolean.valueOf(true));
    // Copied once into a local, so a setDistributor call later does not change the criteria of
    // this request.
    BaseEntityDTO selectedDistributor = this.distributor;
    if(selectedDistributor != null) {
      criteria.setDistributorId(selectedDistributor.getId());
    }

    Call<ProductAdviceForReturnFromReturnStockListResponse> apiCall = retrofit.create(ProductReturnService.class).getProductAdviceFromReturnStock(criteria);
    this.showProgress();
    this.addCall(apiCall);
    apiCall.enqueue(new ApiCallback<ProductAdviceForReturnFromReturnStockListResponse>(this.context) {
      @Override
      public void onFailure(Throwable throwable) {
        ProductAdviceFromReturnStockLoader.this.hideProgress();
        if (ProductAdviceFromReturnStockLoader.this.listener != null) {
          ProductAdviceFromReturnStockLoader.this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
        }
      }

      @Override
      public void onSuccess(Response<ProductAdviceForReturnFromReturnStockListResponse> response) {
        ProductAdviceFromReturnStockLoader.this.hideProgress();
        ProductAdviceFromReturnStockLoader.this.handleResponse(response.body());
      }
    });
  }

  /**
   * Only affects load calls made afterwards.
   */
  public void setDistributor(DistributorDTO distributor) {
    this.distributor = distributor;
  }
}
