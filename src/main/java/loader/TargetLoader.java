/*
 * Picks one market or distributor target request from the stored criteria, tab and page when load
 * or loadDistributors runs, and passes it to enqueue, which shows progress, registers the call for
 * cancellation and routes the reply. A reply whose status passes checkResponse and whose data list
 * is present reaches the listener under the request code; any other outcome, including an
 * exception thrown by the listener itself, hands an empty ErrorResponse under the same code.
 */
package loader;

import android.content.Context;

import app.api.sales.SalesListApi;
import app.helpers.ApiServiceFactory;
import app.market.MarketReportTask;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.generic.response.DistributorSalesListResponse;
import com.dalveno.generic.response.MarketSalesListResponse;

import java.util.Calendar;
import java.util.function.Function;

import exception.MissingDataException;
import retrofit2.Call;
import retrofit2.Response;
import ui.model.MarketFilter;
import util.UiUtils;

/**
 * The market targets and achievements of the filter's month and market level: tab 1 plain, 2 by
 * product, 3 by product line; page 4 the market aggregate by product line. Hands the list of
 * MarketTargetDTO under REQUEST_TARGETS, an ErrorResponse on failure. loadDistributors gives the
 * distributor targets of the same month (tab 1 plain, 2 by product, 3 by product line) as a list of
 * DistributorSalesTargetDTO under REQUEST_DISTRIBUTOR_TARGETS.
 */
public class TargetLoader extends MarketReportTask {
    /**
     * Derived from the class name; the distributor code hashes the name with a suffix, so the two
     * strings differ and a listener can tell the replies apart.
     */
    public static final Integer REQUEST_TARGETS = TargetLoader.class.getName().hashCode();
    public static final Integer REQUEST_DISTRIBUTOR_TARGETS = (TargetLoader.class.getName() + ".distributor").hashCode();
    private int tab = 1;
    private int page = 1;

    public TargetLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /** A filter without a date reads the current month. */
    public void setFilter(MarketFilter filter) {
        MarketFilter criteria = MarketFilter.copyOf(filter);
        // A null result skips the date default and is passed to setCriteria as it is.
        if (criteria != null && criteria.getDate() == null) {
            criteria.setDate(Calendar.getInstance());
        }
        setCriteria(criteria);
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    private Call<MarketSalesListResponse> call(SalesListApi api) {
        // Page 4 is tested first, so it wins over any tab: tab 2 with page 4 asks for the market
        // aggregate by product line, and a tab other than 2 or 3 falls through to the plain market
        // sales.
        if (page == 4) return api.viewMarketAggProductLine(buildCriteria());
        if (tab == 2) return api.viewProductByMarket(buildCriteria());
        if (tab == 3) return api.viewProductLineByMarket(buildCriteria());
        return api.viewMarketSales(buildCriteria());
    }

    private SalesListApi api() {
        return ApiServiceFactory.createFmcgwsService(context).create(SalesListApi.class);
    }

    @Override
    public void load() {
        enqueue(call(api()), MarketSalesListResponse::getData, REQUEST_TARGETS);
    }

    public void loadDistributors() {
        SalesListApi api = api();
        Call<DistributorSalesListResponse> call = tab == 2 ? api.viewProductByDistributor(buildCriteria())
                : tab == 3 ? api.viewProductLineByDistributor(buildCriteria()) : api.viewDistributorSales(buildCriteria());
        enqueue(call, DistributorSalesListResponse::getData, REQUEST_DISTRIBUTOR_TARGETS);
    }

    private <T extends BaseResponse> void enqueue(Call<T> call, Function<T, Object> data, Integer requestCode) {
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<T>(context) {
            @Override
            public void onSuccess(Response<T> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    // A missing list is turned into an error, so the listener never receives null
                    // data under the request code.
                    if (data.apply(response.body()) == null) throw new MissingDataException(errorContext, "List");
                    if (listener != null) listener.onResponse(new ApiResponse(data.apply(response.body()), requestCode));
                } catch (Exception e) {
                    UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        });
    }
}
