/*
 * Looks up products and their serials for a list of serial strings under one distributor, and
 * reports the resulting list to a ResponseListener. loadBySerials checks its inputs, builds search
 * criteria with active true, the distributor id and the serials, then enqueues the call between
 * showProgress and hideProgress. handleResponse unwraps the data to its content list and forwards
 * it. Errors at any stage become an ErrorResponse tagged with requestCode.
 */
package productreturn;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductAndSerialListResponse;
import com.dalveno.generic.response.ProductAndSerialListResponseData;

import f2.ProductReturnService;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.CollectionUtils;
import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

public class ProductAndSerialLoader extends BaseLoader {
  public static Integer requestCode = ProductAndSerialLoader.class.getName().hashCode();

  public ProductAndSerialLoader(Context applicationContext, ResponseListener responseListener) {
    super(applicationContext, responseListener);
  }

  private void handleResponse(ProductAndSerialListResponse response) {
    try {
      this.checkResponse(response);
      ProductAndSerialListResponseData data = response.getData();
      if(data == null) {
        throw new MissingDataException(this.errorContext, "Data");
      }

      // An empty content list passes this null check and is delivered as a normal result.
      List<ProductAndSerialDTO> content = data.getContent();
      if(content == null) {
        throw new MissingDataException(this.errorContext, "List");
      }

      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(content, ProductAndSerialLoader.requestCode));
      }
    }
    catch(Exception exception) {
      UiUtils.showMessageDialog(this.context, R.string.dialog_title_error, exception.getMessage());
      if(this.listener != null) {
        this.listener.onResponse(new ApiResponse(new ErrorResponse(), ProductAndSerialLoader.requestCode));
      }
    }
  }

  /**
   * Both inputs are required. A serial list that CollectionUtils.isEmpty reports as empty, or a
   * null distributor id, returns before any progress or call, and the listener is not notified.
   */
  public void loadBySerials(List<String> serials, Long distributorId) {
    if(CollectionUtils.isEmpty(serials)) {
      return;
    }

    if(distributorId == null) {
      return;
    }

    Retrofit retrofit = ApiServiceFactory.createFmcgwsService(this.context);
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    // Unlike the advice loaders, the distributor id here always comes from the argument, never
    // from a stored field.
    criteria.setActive(Boolean.valueOf(true));
    criteria.setDistributorId(distributorId);
    criteria.setSerialList(serials);
    Call<ProductAndSerialListResponse> apiCall = retrofit.create(ProductReturnService.class).getProductAndSerialList(criteria);
    this.showProgress();
    this.addCall(apiCall);
    apiCall.enqueue(new ApiCallback<ProductAndSerialListResponse>(this.context) {
      @Override
      public void onFailure(Throwable throwable) {
        ProductAndSerialLoader.this.hideProgress();
        if (ProductAndSerialLoader.this.listener != null) {
          ProductAndSerialLoader.this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
        }
      }

      @Override
      public void onSuccess(Response<ProductAndSerialListResponse> response) {
        ProductAndSerialLoader.this.hideProgress();
        ProductAndSerialLoader.this.handleResponse(response.body());
      }
    });
  }
}
