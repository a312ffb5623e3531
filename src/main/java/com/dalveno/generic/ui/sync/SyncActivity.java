/*
 * Runs the download sequence that fills the device's local tables and preference stores from the
 * server, and shows one status row per download plus an overall percentage. The sequence is a
 * chain followed by a fan-out. runInitialSync wipes the local stores and fetches the user, then
 * organization settings, then the user's own details. That last response calls startSyncSequence,
 * which starts one loader for each permitted kind of data. Every loader reports back through
 * onResponse, which dispatches on the request code, stores the payload and calls onSyncStepDone.
 * pendingStepCount, completedStepCount and totalStepCount are shared by all handlers; when
 * pendingStepCount falls to zero, the last sync time is saved, the in-progress flag is cleared and
 * the home screen opens.
 */
package com.dalveno.generic.ui.sync;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import app.helpers.AppFlagPrefs;
import app.helpers.AppPrefs;
import app.helpers.AppSettingsHelper;
import app.helpers.AttendanceText;
import app.helpers.ApiServiceFactory;
import app.helpers.PermissionUtils;
import app.helpers.RoleChecker;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DailyShiftDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.ModularSettingsDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.dto.ZaltaRoDetailCustomerDTO;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.akijFlour.FenroBexListRequestDto;
import com.dalveno.generic.dto.microservice.AndroidAppInfoDto;
import com.dalveno.generic.dto.microservice.SolnoToModelDto;
import com.dalveno.generic.dto.microservice.MyCurrentSecRoutPlanWithCountDto;
import com.dalveno.generic.dto.microservice.MyProductListDto;
import com.dalveno.generic.dto.microservice.MyProjectListDto;
import com.dalveno.generic.dto.microservice.MyRetailerListDto;
import com.dalveno.generic.dto.microservice.FenroBexListDto;
import com.dalveno.generic.dto.microservice.UserRoleDto;
import com.dalveno.generic.dto.microservice.UserSelfDetailDto;
import com.dalveno.generic.response.BaseMicroServiceListResponseData;
import com.dalveno.generic.response.CustomerListResponseData;
import com.dalveno.generic.response.OrganizationSettingsListResponse;
import com.dalveno.generic.response.OrganizationSettingsListResponseData;
import com.dalveno.generic.response.ProductListResponseData;
import com.dalveno.generic.response.SiteListResponseData;
import com.dalveno.generic.response.UserSelfDetailsResponseData;
import com.dalveno.generic.response.UserSelfResponse;
import com.dalveno.generic.response.UserSelfResponseData;
import com.dalveno.generic.response.akijFlour.FenroBexListResponseData;
import com.dalveno.generic.ui.DalveNoBaseActivity;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.dashboard.DashboardActivity;
import com.dalveno.generic.ui.login.LoginActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import appinfo.AppUpdateInfoLoader;
import asset.AssetLoader;
import attendance.AttendanceLoader;
import attendancelist.AttendanceListLoader;
import brand.BrandLoader;
import consultant.ProjectConsultantLoader;
import credit.CreditOptionLoader;
import app.task2.CustomerListTask;
import app.task2.CustomerTypeListTask;
import dailyshift.DailyShiftLoader;
import dealer.DealerLoader;
import distributor.DistributorSyncTask;
import distributortype.DistributorTypeLoader;
import engagement.CustomerEngagementLoader;
import market.MarketLoader;
import app.solnoto.SolnoToLoader;
import notice.NoticeLoader;
import app.presenter.ProductListTask;
import productgroup.ProductGroupLoader;
import productline.DataLoadTask;
import productline.ProductLineLoader;
import producttype.ProductTypeLoader;
import brareza.BrareZaDocumentTypePresenter;
import projectstatus.ProjectStatusLoader;
import app.order2.FenroBexList;
import sellingprice.SellingPriceLoader;
import site.SiteLoader;
import app.siteowner.SiteOwnerTypeLoader;
import sitetype.SiteTypeLoader;
import zaltaro.ZaltaRoDetailLoader;
import zaltaro.ZaltaRoListLoader;
import tourpurpose.TourPurposeLoader;
import transport.mode.TransportModeListPresenter;
import app.user.SubordinateListLoader;
import app.user.UserSelfDetailsLoader;
import visitstatus.VisitStatusLoader;
import visittype.VisitTypeLoader;

import store.BrandRepository;
import app.sync.CreditOptionRepository;
import store.CustomerDetailRepository;
import app.sync.CustomerRepository;
import store.DailyShiftRepository;
import store.DealerRepository;
import app.sync.DistributorRepository;
import app.sync.DistributorTypeRepository;
import store.MarketLevelRepository;
import store.MarketRepository;
import app.sync.ProductEventPublisher;
import store.ProductGroupRepository;
import store.ProductLineRepository;
import store.ProductRepository;
import app.sync.ZaltaRoCacheClearer;
import app.sync.TransportModeRepository;

import repository.AttendanceDao;
import repository.AuxiliaryDataRepository;
import repository.BrandDao;
import repository.CategoryDao;
import repository.CustomerDao;
import repository.CustomerTypeDao;
import repository.DistributorDao;
import repository.LocalDataStore;
import repository.MarketDao;
import repository.OrderRepository;
import repository.ProductStockDao;
import repository.ProductTypeDao;
import repository.ProjectConsultantDao;
import repository.ProjectDemandDocumentTypeDao;
import repository.ProjectStatusDao;
import repository.SalesRepository;
import repository.SiteOwnerTypeDao;
import repository.SiteRepository;
import repository.SiteTypeDao;
import repository.TourPurposeDao;
import repository.TourTypeDao;
import repository.UserDao;
import repository.VisitStatusDao;

import api.OrganizationSettingsApi;
import api.UserSelfApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import network.TokenRefresher;
import loader.ErrorResponse;
import loader.ApiResponse;
import loader.ResponseListener;

import enums.ClaimStatus;
import enums.SettingKey;
import enums.UserType;
import enums.ViewPermission;

import utils.CollectionUtils;
import utils.DateUtils;
import utils.PrefStore;
import util.UiUtils;

import model.AttendanceMapper;
import model.CreditCustomer;
import model.DailyShiftMapper;

import ui.model.OrderFilter;

import entity.CachedScheduleEntry;

import exception.MissingDataException;

import mapper.BrandMapper;
import mapper.CustomerMapper;
import mapper.DistributorMapper;
import mapper.MarketMapper;
import mapper.ProductGroupMapper;
import mapper.ProductLineMapper;
import mapper.ProductMapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import databinding.SyncListItemBinding;

/**
 * Loaders are built with this activity as their ResponseListener, so all their results arrive in
 * onResponse. The user and organization-settings requests are the exceptions: they are plain
 * Retrofit calls with their own callbacks, and each one hands the body to a dedicated handler
 * method.
 */
public class SyncActivity extends DalveNoBaseActivity implements ResponseListener {
    /**
     * Denominator of the progress percentage. startSyncSequence overwrites it once the permitted
     * steps are known. It then grows by one whenever a follow-up step is added later, such as the
     * route plan, tour plan, engagement or asset steps started from the last customer page.
     */
    private int totalStepCount = 0;
    /**
     * Number of steps started but not yet finished. Each one is added before or right after its
     * loader starts, and is removed only by onSyncStepDone on success. Once it reaches zero or
     * below, the sync ends and the activity navigates home.
     */
    private int pendingStepCount = 0;
    /**
     * Numerator of the progress percentage. Only onSyncStepDone increments it, and it is never
     * reset within one activity instance.
     */
    private int completedStepCount = 0;
    /**
     * Read from the IS_FIRST_SYNC intent extra in onBeforeInit, defaulting to false. Its only
     * effect is that clearLocalStores also wipes the auxiliary data repository.
     */
    private boolean isFirstSync = false;
    /**
     * Container for the status rows. Each row is added when its step starts, so rows appear in the
     * order the steps were launched rather than the order they finish.
     */
    private LinearLayout statusLayout;
    /**
     * Each row binding is inflated detached, with a null parent, in onInitViews and attached by
     * its sync method. An Android View can have only one parent, so each method that calls addView
     * for a given row may run only once per activity instance.
     */
    private SyncListItemBinding userRow;
    private SyncListItemBinding organizationSettingsRow;
    private SyncListItemBinding distributorRow;
    private SyncListItemBinding distributorTypeRow;

    private SyncListItemBinding dealerRow;
    private SyncListItemBinding customerRow;
    private SyncListItemBinding productRow;
    private SyncListItemBinding productLineRow;
    private SyncListItemBinding productBrandRow;
    private SyncListItemBinding productGroupRow;
    private SyncListItemBinding marketRow;
    private SyncListItemBinding dailyShiftRow;
    private SyncListItemBinding creditOptionRow;
    private SyncListItemBinding siteRow;
    private SyncListItemBinding siteTypeRow;

    private SyncListItemBinding siteOwnerTypeRow;
    private SyncListItemBinding projectStatusRow;
    private SyncListItemBinding projectConsultantRow;
    private SyncListItemBinding brareZaDocumentTypeRow;

    private SyncListItemBinding attendanceRow;
    private SyncListItemBinding transportModeRow;
    private SyncListItemBinding solnoToRow;
    private SyncListItemBinding userListRow;
    
    private SyncListItemBinding visitTypeRow;
    private SyncListItemBinding visitStatusRow;
    private SyncListItemBinding appUpdateInfoRow;
    private SyncListItemBinding productTypeRow;
    private SyncListItemBinding attendanceLogRow;
    private SyncListItemBinding tourPurposeRow;

    private TextView percentageText;
    private LinearProgressIndicator progressBar;
    private AppDatabase database;
    /**
     * Kept as a field because paging continues from onResponse: each non-final product page calls
     * nextPage on this same task and then continueProductSync.
     */
    private ProductListTask productSyncTask;
    /**
     * Same paging role as productSyncTask, for customers. Created in syncCustomers and advanced
     * page by page from the CustomerListTask branch of onResponse.
     */
    private CustomerListTask customerSyncTask;
    /**
     * Same paging role for sites. Created in syncSite and advanced from the SiteLoader branch of
     * onResponse.
     */
    private SiteLoader siteSyncTask;
    /**
     * productStore, customerStore and zaltaRoStore are created in initBaseComponents. Their sync
     * methods use them to clear data before the first page arrives, and the paged handlers append
     * each page to them.
     */
    private ProductEventPublisher productStore;
    private CustomerRepository customerStore;
    private CustomerDetailRepository zaltaRoStore;
    /**
     * Highest percentage shown so far. onSyncStepDone never shows less than this, so the bar does
     * not move backwards when totalStepCount grows mid-sync.
     */
    private int lastProgressPercent = 0;

    /**
     * First link of the chain. On success handleUserResponse saves the user and starts
     * syncOrganizationSettings. Every failure path marks the user row and starts nothing further,
     * so the rest of the sync does not run.
     */
    private void syncUserData() {
        Retrofit client = ApiServiceFactory.createFmcgwsService(this);
        showItemStatus(userRow, R.string.sync_downloading, R.string.sync_user_data);
        statusLayout.addView(userRow.getRoot());

        client.create(UserSelfApi.class).getSelf().enqueue(new Callback<UserSelfResponse>() {

            @Override
            public void onResponse(Call<UserSelfResponse> call, Response<UserSelfResponse> response) {
                try {
                    // On 401 the token refresh is started and a dialog is shown. The user row
                    // keeps its downloading state, and no next step is started from this response.
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showResourceDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if(response.isSuccessful() || response.body() != null) {
                        handleUserResponse(response.body());
                    } else {
                        // With no body, the error payload is parsed with Jackson into the same
                        // response type, so it passes through the same handler. A parse failure is
                        // shown and marks the row failed, as the handler does.
                        String responseBody = response.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        UserSelfResponse dalveNoResponse = mapper.readValue(responseBody, UserSelfResponse.class);
                        handleUserResponse(dalveNoResponse);
                    }
                } catch (Exception error) {
                    // Covers failures while reading or parsing the error body and any exception
                    // that escapes the handler. The message is shown and the row is marked failed,
                    // the same end state handleUserResponse produces itself.
                    error.printStackTrace();
                    showTextDialog(R.string.dialog_title_error, error.getMessage());
                    showItemStatus(userRow, R.string.sync_download_failed, R.string.sync_user_data);
                }
            }

            @Override
            public void onFailure(Call<UserSelfResponse> call, Throwable t) {
                // Transport-level failure, such as no connection: a generic network error dialog
                // is shown and the row is marked failed, which also ends the chain.
                UiUtils.showMessageDialog(SyncActivity.this, R.string.dialog_title_error, R.string.common_network_error_message);
                showItemStatus(userRow, R.string.sync_download_failed, R.string.sync_user_data);
            }

        });
    }

    /**
     * Started only with the VIEW_MARKET_LEVEL permission. The row uses the market-level title, and
     * the result is converted by convertMarketLevels before it replaces the market level store.
     */
    private void syncSolnoTo() {
        statusLayout.addView(solnoToRow.getRoot());
        showItemStatus(solnoToRow, R.string.sync_downloading, R.string.sync_market_level);
        SolnoToLoader loader = new SolnoToLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * Reached only through clearMarketTableThenSync, after the market table delete. The
     * MarketLoader result is written both to MarketDao and, after a clear, to MarketRepository.
     */
    private void syncMarket() {
        ApiServiceFactory.createServiceFromDefault(this);
        showItemStatus(marketRow, R.string.sync_downloading, R.string.sync_market);
        statusLayout.addView(marketRow.getRoot());

        MarketLoader loader = new MarketLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * Has no status row of its own. Its response, matched on UserSelfDetailsLoader.requestId, is
     * what calls startSyncSequence, so every permission-based step depends on this call getting a
     * response.
     */
    private void syncUserSelfDetails() {
        UserSelfDetailsLoader loader = new UserSelfDetailsLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * Has no status row. The handler only looks for a Boolean true payload and, when it finds one,
     * sets the update-available flag.
     */
    private void syncNotice() {
        NoticeLoader noticeLoader = new NoticeLoader(this, this);
        noticeLoader.setShowProgress(false);
        noticeLoader.execute();
    }

    /**
     * Unlike the other steps it is started without a permission check. It is counted by the
     * increment at the end of startSyncSequence rather than by its own increment.
     */
    private void syncAppUpdateInfo() {
        statusLayout.addView(appUpdateInfoRow.getRoot());
        showItemStatus(appUpdateInfoRow, R.string.sync_downloading, R.string.sync_app_update_info);
        AppUpdateInfoLoader loader = new AppUpdateInfoLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * Used for the first site page and for every following page. reset is called before each
     * execute, after nextPage has already moved the task on.
     */
    private void continueSiteSync() {
        siteSyncTask.reset();
        siteSyncTask.execute();
    }

    private void syncProductBrand() {
        statusLayout.addView(productBrandRow.getRoot());
        showItemStatus(productBrandRow, R.string.sync_downloading, R.string.sync_product_brand);
        BrandLoader loader = new BrandLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    private void syncProductGroup() {
        statusLayout.addView(productGroupRow.getRoot());
        showItemStatus(productGroupRow, R.string.sync_downloading, R.string.sync_product_group);
        ProductGroupLoader productGroupLoader = new ProductGroupLoader(this, this);
        productGroupLoader.setShowProgress(false);
        productGroupLoader.execute();
    }

    /**
     * An empty SearchCriteriaDTO is passed, so the loader runs with the criteria object's default
     * values.
     */
    private void syncProductLine() {
        statusLayout.addView(productLineRow.getRoot());
        showItemStatus(productLineRow, R.string.sync_downloading, R.string.sync_product_line);

        ProductLineLoader loader = new ProductLineLoader(this, this);
        loader.setShowProgress(false);
        loader.setCriteria(new SearchCriteriaDTO());
        loader.execute();
    }

    /**
     * Product paging goes through loadData rather than execute; as with sites and customers, reset
     * is called before each page.
     */
    private void continueProductSync() {
        productSyncTask.reset();
        productSyncTask.loadData();
    }

    private void syncProductType() {
        statusLayout.addView(productTypeRow.getRoot());
        showItemStatus(productTypeRow, R.string.sync_downloading, R.string.sync_product_type);
        ProductTypeLoader loader = new ProductTypeLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    private void syncProjectConsultant() {
        statusLayout.addView(projectConsultantRow.getRoot());
        showItemStatus(projectConsultantRow, R.string.sync_downloading, R.string.sync_project_consultant);
        ProjectConsultantLoader loader = new ProjectConsultantLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    private void syncBrareZaDocumentType() {
        statusLayout.addView(brareZaDocumentTypeRow.getRoot());
        showItemStatus(brareZaDocumentTypeRow, R.string.sync_downloading, R.string.sync_project_demand_document_type);
        BrareZaDocumentTypePresenter presenter = new BrareZaDocumentTypePresenter(this, this);
        presenter.setShowProgress(false);
        presenter.execute();
    }

    private void syncProjectStatus() {
        statusLayout.addView(projectStatusRow.getRoot());
        showItemStatus(projectStatusRow, R.string.sync_downloading, R.string.sync_project_status);
        ProjectStatusLoader loader = new ProjectStatusLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * Both the from and to dates are the current calendar, so the request covers today only. The
     * results are sorted ascending by CreatedAt, and the handler passes them to
     * saveFenroBexCustomers.
     */
    private void syncFenroBexList() {
        OrderFilter filter = new OrderFilter();
        filter.setFromDate(Calendar.getInstance());
        filter.setToDate(Calendar.getInstance());
        FenroBexList orderList = new FenroBexList(this, this);
        orderList.setShowProgress(false);
        orderList.setSortOrder("asc");
        orderList.setSortBy("CreatedAt");
        orderList.setFilter(filter);
        orderList.execute();
    }

    /**
     * Chosen only when none of the three order-view permissions is held. The dates are sent as
     * formatted strings for today, and the FenroBexListResponseData reply is passed through
     * convertSecondaryOrders before the customers are saved.
     */
    private void syncFenroBexSellingPrice() {
        FenroBexListRequestDto request = new FenroBexListRequestDto();
        request.setFromDate(DateUtils.formatDate(Calendar.getInstance()));
        request.setToDate(DateUtils.formatDate(Calendar.getInstance()));
        request.setRecordsPerPage(0);
        request.setPageNumber(0);
        SellingPriceLoader sellingPriceLoader = new SellingPriceLoader(this, this);
        sellingPriceLoader.setShowProgress(false);
        sellingPriceLoader.setRequest(request);
        sellingPriceLoader.execute();
    }

    /**
     * The site table is cleared before the first page is requested, so the paged inserts in
     * onResponse build the table from empty. maxRecords is set to -1 before the first execute.
     */
    private void syncSite() {
        statusLayout.addView(siteRow.getRoot());
        showItemStatus(siteRow, R.string.sync_downloading, R.string.sync_site);

        siteSyncTask = new SiteLoader(this, this);
        siteSyncTask.setShowProgress(false);
        siteSyncTask.setMaxRecords(-1);
        SiteRepository siteRepo = SiteRepository.getInstance(((DalveNoApplication) getApplication()).getDatabase());
        siteRepo.clear();
        continueSiteSync();
    }

    private void syncSiteOwnerType() {
        statusLayout.addView(siteOwnerTypeRow.getRoot());
        showItemStatus(siteOwnerTypeRow, R.string.sync_downloading, R.string.sync_site_owner_type);
        SiteOwnerTypeLoader loader = new SiteOwnerTypeLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    private void syncSiteType() {
        statusLayout.addView(siteTypeRow.getRoot());
        showItemStatus(siteTypeRow, R.string.sync_downloading, R.string.sync_site_type);
        SiteTypeLoader loader = new SiteTypeLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * Started only for users whose stored role has subordinates. The row uses the same
     * sync_attendance title as the row shown by syncAttendance.
     */
    private void syncAttendanceList() {
        showItemStatus(attendanceLogRow, R.string.sync_downloading, R.string.sync_attendance);
        statusLayout.addView(attendanceLogRow.getRoot());
        AttendanceListLoader loader = new AttendanceListLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * Started only from the last customer page when the user holds VIEW_TOUR_PLAN but neither
     * secondary route plan permission. It asks for the current user's plan for today.
     */
    private void syncZaltaRo() {
        ZaltaRoListLoader loader = new ZaltaRoListLoader(this, this);
        loader.setShowProgress(false);
        loader.setUserId(RoleChecker.getCurrentUserId(this));
        loader.setDate(Calendar.getInstance());
        loader.execute();
    }

    private void syncTourPurpose() {
        showItemStatus(tourPurposeRow, R.string.sync_downloading, R.string.sync_tourPurpose);
        statusLayout.addView(tourPurposeRow.getRoot());
        TourPurposeLoader loader = new TourPurposeLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * Returns null for a null or empty list, not an empty list; saveFenroBexCustomers accepts that
     * through its isNotEmpty check. Only the customer id and name are copied. For example, two
     * orders where one has no customer give a list of two DTOs, one with a null customer, which
     * the save step skips.
     */
    private List<FenroBexDTO> convertSecondaryOrders(List<FenroBexListDto> orderList) {
        List<FenroBexDTO> orders = null;
        if (CollectionUtils.isNotEmpty(orderList)) {
            orders = new ArrayList<>();
            for (FenroBexListDto order : orderList) {
                FenroBexDTO dto = new FenroBexDTO();
                if (order.getCustomer() != null) {
                    CustomerDTO customer = new CustomerDTO();
                    customer.setId(order.getCustomer().getId());
                    customer.setCustomerName(order.getCustomer().getName());
                    dto.setCustomer(customer);
                }
                orders.add(dto);
            }
        }
        return orders;
    }

    /**
     * The tour type list goes through DataLoadTask with no row of its own. A failure in its
     * handler is shown on the dealer row.
     */
    private void syncTourType() {
        DataLoadTask loadTask = new DataLoadTask(this, this);
        loadTask.setShowProgress(false);
        loadTask.execute();
    }

    /**
     * Never returns null, and null input gives an empty list. Customer lists are not copied, so
     * saveZaltaRoDetails given this result can save market ids only.
     */
    private List<ZaltaRoDetailDTO> convertZaltaRoDetails(List<MyCurrentSecRoutPlanWithCountDto> tourList) {
        List<ZaltaRoDetailDTO> tours = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(tourList)) {
            for (MyCurrentSecRoutPlanWithCountDto tour : tourList) {
                ZaltaRoDetailDTO dto = new ZaltaRoDetailDTO();
                dto.setCustomerCount(tour.getRetailerCount());
                // A tour without a market still gives a detail entry, with a null market that
                // saveZaltaRoDetails skips. A market without a level gives a MarketDTO whose level
                // stays unset. The level rank is copied from getLevelRank into setRank.
                if (tour.getMarket() != null) {
                    MarketDTO market = new MarketDTO();
                    market.setId(tour.getMarket().getId());
                    market.setMarketName(tour.getMarket().getName());
                    if (tour.getMarket().getSolnoTo() != null) {
                        SolnoToDTO solnoTo = new SolnoToDTO();
                        solnoTo.setId(tour.getMarket().getSolnoTo().getId());
                        solnoTo.setSolnoToName(tour.getMarket().getSolnoTo().getName());
                        solnoTo.setRank(tour.getMarket().getSolnoTo().getLevelRank());
                        market.setSolnoTo(solnoTo);
                    }
                    dto.setMarket(market);
                }
                tours.add(dto);
            }
        }
        return tours;
    }

    /**
     * Started with VIEW_TRANSPORT_MODE. The handler clears the transport mode repository before
     * saving the new list.
     */
    private void syncTransportMode() {
        statusLayout.addView(transportModeRow.getRoot());
        showItemStatus(transportModeRow, R.string.sync_downloading, R.string.sync_transport_mode);
        TransportModeListPresenter presenter = new TransportModeListPresenter(this, this);
        presenter.setShowProgress(false);
        presenter.execute();
    }

    /**
     * Runs at the start of every sync, before any download, so each of these stores starts empty.
     * A store whose download later fails, or whose permission is missing, therefore stays empty
     * rather than keeping the data from the previous sync.
     */
    private void clearLocalStores() {
        DistributorRepository distributorStore = new DistributorRepository(this);
        distributorStore.clearAll();

        CustomerRepository customerStore = new CustomerRepository(this);
        customerStore.clearAll();

        CustomerDetailRepository zaltaRoStore = new CustomerDetailRepository(this);
        zaltaRoStore.clearAll();

        ProductEventPublisher productStore = new ProductEventPublisher(this);
        productStore.clearAll();

        ProductRepository productRepo = new ProductRepository(this);
        productRepo.clearAll();

        MarketRepository marketRepo = new MarketRepository(this);
        marketRepo.clearAll();

        DailyShiftRepository shiftRepo = new DailyShiftRepository(this);
        shiftRepo.clearAll();

        DealerRepository dealerRepo = new DealerRepository(this);
        dealerRepo.clearAll();

        ZaltaRoCacheClearer zaltaRoCleaner = new ZaltaRoCacheClearer(this);
        zaltaRoCleaner.clearAll();

        // The auxiliary data repository is wiped only on a first sync; on other syncs its contents
        // are kept.
        if (isFirstSync) {
            resetAuxiliaryData();
        }
    }

    /**
     * Started with VIEW_USER. The subordinate user list is inserted through UserDao without a
     * clear step in the handler.
     */
    private void syncUsers() {
        statusLayout.addView(userListRow.getRoot());
        showItemStatus(userListRow, R.string.sync_downloading, R.string.sync_user_list);
        SubordinateListLoader loader = new SubordinateListLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * Uses the application's shared AppDatabase instance, the same one held in the database field.
     */
    private void resetAuxiliaryData() {
        AuxiliaryDataRepository auxRepo = AuxiliaryDataRepository.getInstance(((DalveNoApplication) getApplication()).getDatabase());
        auxRepo.clearAll();
    }

    private void syncVisitStatusList() {
        statusLayout.addView(visitStatusRow.getRoot());
        showItemStatus(visitStatusRow, R.string.sync_downloading, R.string.sync_visit_status_list);
        VisitStatusLoader loader = new VisitStatusLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * Called from initBaseComponents, before the sync starts. It empties the key-value store that
     * this run later fills with level-to-market names and customer markers.
     */
    private void clearLocalDataStore() {
        LocalDataStore.getInstance(((DalveNoApplication) getApplication()).getDatabase()).clearAll();
    }

    private void syncVisitTypes() {
        statusLayout.addView(visitTypeRow.getRoot());
        showItemStatus(visitTypeRow, R.string.sync_downloading, R.string.sync_visit_type_list);
        VisitTypeLoader loader = new VisitTypeLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    private void clearLocalTourData() {
        AppPrefs.clearTourData(this);
    }

    /**
     * Called from the last customer page. It counts itself in both totals only when permitted, and
     * it runs before that page's own onSyncStepDone, so pendingStepCount cannot reach zero while
     * the engagement request is still outstanding.
     */
    private void syncCustomerEngagement() {
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_CUSTOMER_ENGAGEMENT)) {
            totalStepCount++;
            pendingStepCount++;
            CustomerEngagementLoader loader = new CustomerEngagementLoader(this, this);
            loader.setShowProgress(false);
            loader.execute();
        }
    }

    /**
     * Requests customers whose claim status name is APPROVED, 100 per page, with the limit set to
     * -1. Each page is appended by the CustomerListTask branch of onResponse.
     */
    private void syncCustomers() {
        statusLayout.addView(customerRow.getRoot());
        showItemStatus(customerRow, R.string.sync_downloading, R.string.sync_customer);

        customerSyncTask = new CustomerListTask(this, this);
        customerSyncTask.setQuery(ClaimStatus.APPROVED.getName());
        customerSyncTask.setShowProgress(false);
        customerSyncTask.setLimit(-1);
        customerSyncTask.setPageSize(100);

        // All three customer stores are emptied before the first page is requested, because the
        // page handler only inserts and never clears.
        customerStore.clearAll();
        zaltaRoStore.clearAll();
        CustomerDao.getInstance(((DalveNoApplication) getApplication()).getDatabase()).clear();

        continueCustomerSync();
    }

    /**
     * Called before the tour plan, route plan and engagement handlers write their ids. Each of
     * those results therefore replaces the cached ids rather than adding to them.
     */
    private void clearCustomerTables() {
        ZaltaRoCacheClearer cleaner = new ZaltaRoCacheClearer(this);
        cleaner.clearCache();
    }

    /**
     * Requests products 300 per page with the limit set to -1. Each page is published to
     * productStore and also inserted through OrderRepository.
     */
    private void syncProducts() {
        statusLayout.addView(productRow.getRoot());
        showItemStatus(productRow, R.string.sync_downloading, R.string.sync_product);

        productSyncTask = new ProductListTask(this, this);
        productSyncTask.setShowProgress(false);
        productSyncTask.setLimit(-1);
        productSyncTask.setPageSize(300);

        // Both product destinations are cleared before the first page is requested, because the
        // page handler only appends.
        productStore.clearAll();
        OrderRepository orderRepo = OrderRepository.getInstance(((DalveNoApplication) getApplication()).getDatabase());
        orderRepo.clear();

        continueProductSync();
    }

    /**
     * Writes one entry per order that has a customer. The key comes from
     * AppPrefs.orderedCustomerKey and the value is the current formatted date-time and the
     * customer name joined by a comma, for example "<now>,<name>". Null orders and orders without
     * a customer are skipped.
     */
    private void saveFenroBexCustomers(List<FenroBexDTO> orderList) {
        if (CollectionUtils.isNotEmpty(orderList)) {
            for (FenroBexDTO order : orderList) {
                if (order != null && order.getCustomer() != null) {
                    AppDatabase db = ((DalveNoApplication) getApplication()).getDatabase();
                    String customerId = AppPrefs.orderedCustomerKey(order.getCustomer().getId());
                    String timestamp = DateUtils.formatDateTime(Calendar.getInstance()) + "," + order.getCustomer().getCustomerName();
                    LocalDataStore.getInstance(db).putValue(customerId, timestamp);
                }
            }
        }
    }

    /**
     * Sorts the caller's list in place by market rank, with nulls last, then groups it by level id
     * in the order each level is first seen. Example: A(rank 2, level 5), B(rank 1, level 7), C(no
     * rank, level 5) sort to B, A, C and give {7:[B], 5:[A, C]}. Markets without a level are
     * dropped.
     */
    private Map<Long, List<MarketDTO>> groupMarketsByLevel(List<MarketDTO> markets) {
        Map<Long, List<MarketDTO>> groups = new LinkedHashMap<>();
        if (CollectionUtils.isNotEmpty(markets)) {
            sortMarketsByRank(markets);
            for (MarketDTO market : markets) {
                if (market.getSolnoTo() != null) {
                    Long levelId = market.getSolnoTo().getId();
                    Long solnoToId = market.getSolnoTo().getId();
                    // The level id and the lookup key are the same value, so an existing list is
                    // extended. On a level's first market, a new list is created and stored by the
                    // put below.
                    List<MarketDTO> marketList = groups.get(solnoToId);
                    if (marketList == null) {
                        marketList = new ArrayList<>();
                    }
                    marketList.add(market);
                    groups.put(levelId, marketList);
                }
            }
        }

        return groups;
    }

    /**
     * Used for the engagement result. Each non-null id is stored under
     * AppPrefs.visitedCustomerKey, with the current formatted date-time and the literal "empty
     * name" joined by a comma.
     */
    private void saveCustomersWithoutName(List<Long> customerIds) {
        if (CollectionUtils.isNotEmpty(customerIds)) {
            for (Long id : customerIds) {
                if (id != null) {
                    AppDatabase db = ((DalveNoApplication) getApplication()).getDatabase();
                    String itemKey = AppPrefs.visitedCustomerKey(id);
                    String timestamp = DateUtils.formatDateTime(Calendar.getInstance()) + "," + "empty name";
                    LocalDataStore.getInstance(db).putValue(itemKey, timestamp);
                }
            }
        }
    }

    /**
     * Joins the non-null role ids with commas, for example roles 4, 7 and 9 give "4,7,9". A null
     * list returns null, and an empty list returns an empty string.
     */
    private String buildUserRoleIds(List<UserRoleDto> userRoles) {
        List<Long> roleIds = userRoles != null ? new ArrayList<>() : null;
        if (userRoles != null) {
            for (UserRoleDto role : userRoles) {
                if (role != null) {
                    roleIds.add(role.getId());
                }
            }
        }
        if (roleIds == null) {
            return null;
        }
        String joinedIds = null;
        // Both branches give the same string. The stream branch runs only from API 24 (N) onward;
        // older devices use the manual loop, which puts commas only between items.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            joinedIds = roleIds.stream().map(String::valueOf).collect(Collectors.joining(","));
        } else {
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < roleIds.size(); i++) {
                ids.append(roleIds.get(i));
                if (i < roleIds.size() - 1) {
                    ids.append(",");
                }
            }
            joinedIds = ids.toString();
        }

        return joinedIds;
    }

    /**
     * Stores one CachedScheduleEntry per level: the key is the level id as text, the value is the
     * market names joined by commas, and the date is now. For example, {5:[A, C]} saves key "5"
     * with value "A,C". Null level ids, null lists and null markets are skipped.
     */
    private void saveSolnoToNames(Map<Long, List<MarketDTO>> levelMap, LocalDataStore localStore) {
        if (levelMap != null) {
            for (Long levelId : levelMap.keySet()) {
                if (levelId != null) {
                    List<MarketDTO> markets = levelMap.get(levelId);
                    if (markets != null) {
                        List<String> marketNames = new ArrayList<>();
                        for (MarketDTO marketDTO : markets) {
                            if (marketDTO != null) {
                                marketNames.add(marketDTO.getMarketName());
                            }
                        }
                        String joinedMarkets = String.join(",", marketNames);
                        Calendar date = Calendar.getInstance();
                        CachedScheduleEntry cachedStore = new CachedScheduleEntry();
                        cachedStore.setKey(levelId.toString());
                        cachedStore.setValue(joinedMarkets);
                        cachedStore.setDate(date);
                        localStore.save(cachedStore);
                    }
                }
            }
        }
    }

    /**
     * Third stage of the chain; checkResponse runs on the response first. On success it starts
     * syncUserSelfDetails, whose reply starts the main fan-out. Any exception here shows its
     * message, leaves the settings row as it was, and starts no further step.
     */
    private void handleOrganizationSettings(OrganizationSettingsListResponse dalveNoResponse) {
        try {
            checkResponse(dalveNoResponse);

            OrganizationSettingsListResponseData data = dalveNoResponse.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }

            List<ModularSettingsDTO> moduleSettings = data.getContent();
            // The list is stored before the null check, so a null list is passed to saveSettings
            // before the exception below is thrown.
            RoleChecker.saveSettings(this, moduleSettings);
            if (moduleSettings == null) {
                throw new MissingDataException("Settings List");
            }

            // Distributor-type users are refused when the organization enables this setting.
            // Preferences are cleared, the row is marked failed, and a dialog is shown whose
            // confirmation opens the login screen; the sync does not continue.
            if (CollectionUtils.isEqual(RoleChecker.getCurrentUser(this).getUserType(), UserType.DISTRIBUTOR_USER.getName())
                    && AppSettingsHelper.getBooleanSetting(this, SettingKey.DO_NOT_ALLOW_DISTRIBUTOR_USER_IS_SFA_APP)) {
                PrefStore.clearPreferences(this);
                showItemStatus(organizationSettingsRow, R.string.sync_download_failed, R.string.sync_user_data);
                showMessageDialog(getResources().getString(R.string.alert_dialog_user_not_authorised), (dialog, which) -> onNotAuthorisedConfirmed(dialog, which));
            } else {
                showItemStatus(organizationSettingsRow, R.string.sync_download_completed, R.string.sync_organization_settings);
                syncUserSelfDetails();
                // These increments are replaced when the user-details response calls
                // startSyncSequence, which sets pendingStepCount to 1 and later assigns
                // totalStepCount outright.
                totalStepCount += 1;
                pendingStepCount += 1;
            }
        } catch (Exception exception) {
            showTextDialog(R.string.dialog_title_error, exception.getMessage());
            exception.printStackTrace();
        }
    }

    /**
     * Null or empty lists are left as they are. Otherwise Collections.sort orders the list in
     * place with compareMarketRank.
     */
    private void sortMarketsByRank(List<MarketDTO> markets) {
        if (CollectionUtils.isNotEmpty(markets)) {
            Collections.sort(markets, (a, b) -> compareMarketRank(a, b));
        }
    }

    /**
     * Second stage of the chain, reached from both the success path and the parsed-error path of
     * syncUserData. Only a response with data and a user stores the user, writes its markets and
     * moves on to organization settings.
     */
    private void handleUserResponse(UserSelfResponse dalveNoResponse) {
        try {
            checkResponse(dalveNoResponse);

            UserSelfResponseData data = dalveNoResponse.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }
            UserDTO user = data.getUser();
            if (user == null) {
                throw new MissingDataException("User");
            } else {
                RoleChecker.saveUser(this, user);
                LocalDataStore localStore = LocalDataStore.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                // Market names per level are written into LocalDataStore, which initBaseComponents
                // emptied before this run.
                saveUserMarkets(user, localStore);
            }
            showItemStatus(userRow, R.string.sync_download_completed, R.string.sync_user_data);
            syncOrganizationSettings();
        } catch (Exception exception) {
            showTextDialog(R.string.dialog_title_error, exception.getMessage());
            showItemStatus(userRow, R.string.sync_download_failed, R.string.sync_user_data);
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK makes the home screen the root of a fresh task, so
     * pressing back does not return to this sync screen.
     */
    private void navigateToHome() {
        Intent dashboardIntent = new Intent(this, DashboardActivity.class);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Dialog button callback for the not-authorised case; the dialog and button arguments are
     * ignored.
     */
    private void onNotAuthorisedConfirmed(DialogInterface dialog, int which) {
        navigateToLogin();
    }

    /**
     * Unlike navigateToHome, no task flags are set; this activity is finished after the login
     * screen is started.
     */
    private void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Markets with a rank come first, in ascending order, and markets without a rank go last.
     * Example: ranks 2, null, 1 sort to 1, 2, null; two null ranks compare as equal.
     */
    private static int compareMarketRank(MarketDTO a, MarketDTO b) {
        if (a.getMarketRank() == null && b.getMarketRank() == null) {
            return 0;
        }
        if (a.getMarketRank() == null) {
            return 1;
        }
        if (b.getMarketRank() == null) {
            return -1;
        }

        return a.getMarketRank().compareTo(b.getMarketRank());
    }

    /**
     * The Disposable returned by subscribe for the market step is not kept, which is what the
     * CheckResult suppression covers. Each permitted step adds one to pendingStepCount, and most
     * do so right before their loader starts.
     */
    @SuppressLint("CheckResult")
    private void startSyncSequence() {
        // Setting the count to 1 replaces whatever handleOrganizationSettings added. This 1 stands
        // for the user-details step whose response called this method, and the onSyncStepDone call
        // at the end of this method consumes it.
        pendingStepCount = 1;

        // Products are fetched when the user holds any one of the three product-list view
        // permissions.
        if (PermissionUtils.hasAnyPermission(this, ViewPermission.PRODUCT_LIST_APP_TREE_VIEW,
                ViewPermission.PRODUCT_LIST_APP_FOLDER_VIEW,
                ViewPermission.PRODUCT_LIST_APP_PLAIN_LIST)) {
            pendingStepCount += 1;
            syncProducts();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_DISTRIBUTOR)) {
            pendingStepCount += 1;
            syncDistributor();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_DISTRIBUTOR_TYPE)) {
            pendingStepCount += 1;
            syncDistributorType();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_DEALER)) {
            pendingStepCount += 1;
            syncDealer();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_CUSTOMER)) {
            pendingStepCount += 1;
            syncCustomers();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_MARKET)) {
            pendingStepCount += 1;
            // Handed to the main thread, where the market table delete runs and syncMarket, which
            // adds its row to the screen, is chained after it, so the new rows cannot be removed by
            // a delete that finishes late.
            Observable
                    .just(database)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::clearMarketTableThenSync);
        }
        // Daily shifts need VIEW_DAILY_SHIFT together with at least one of the three attendance
        // submission permissions.
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_DAILY_SHIFT) &&
                PermissionUtils.hasAnyPermission(this, ViewPermission.SUBMIT_ATTENDANCE,
                        ViewPermission.SUBMIT_ATTENDANCE_FROM_PLANNED_TOUR,
                        ViewPermission.SUBMIT_ATTENDANCE_FROM_PLANNED_ROUTE)) {
            pendingStepCount += 1;
            syncDailyShift();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_CREDIT_OPTION)) {
            pendingStepCount += 1;
            syncCreditOption();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_PRODUCT_LINE)) {
            pendingStepCount += 1;
            syncProductLine();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_PRODUCT_TYPE)) {
            pendingStepCount += 1;
            syncProductType();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_PRODUCT_BRAND)) {
            pendingStepCount += 1;
            syncProductBrand();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_PRODUCT_GROUP)) {
            pendingStepCount += 1;
            syncProductGroup();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_PROJECT)) {
            pendingStepCount += 1;
            syncSite();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_PROJECT_TYPE)) {
            pendingStepCount += 1;
            syncSiteType();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_PROJECT_OWNER_TYPE)) {
            pendingStepCount += 1;
            syncSiteOwnerType();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_PROJECT_STATUS)) {
            pendingStepCount += 1;
            syncProjectStatus();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_PROJECT_CONSULTANT)) {
            pendingStepCount += 1;
            syncProjectConsultant();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_PROJECT_DEMAND_DOCUMENT_TYPE)) {
            pendingStepCount += 1;
            syncBrareZaDocumentType();
        }
        // The same three attendance permissions also start the attendance step, without the daily
        // shift condition.
        if (PermissionUtils.hasAnyPermission(this, ViewPermission.SUBMIT_ATTENDANCE,
                ViewPermission.SUBMIT_ATTENDANCE_FROM_PLANNED_TOUR,
                ViewPermission.SUBMIT_ATTENDANCE_FROM_PLANNED_ROUTE)) {
            pendingStepCount += 1;
            syncAttendance();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_TRANSPORT_MODE)) {
            pendingStepCount += 1;
            syncTransportMode();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_MARKET_LEVEL)) {
            pendingStepCount += 1;
            syncSolnoTo();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_USER)) {
            pendingStepCount += 1;
            syncUsers();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_VISIT_TYPE)) {
            pendingStepCount += 1;
            syncVisitTypes();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_VISIT_STATUS)) {
            pendingStepCount += 1;
            syncVisitStatusList();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_NOTICE)) {
            syncNotice();
            pendingStepCount += 1;
        }
        // Reads the subordinate flag that the user-details branch of onResponse stores just before
        // it calls this method.
        if (CollectionUtils.isTrue(RoleChecker.isSubordinate(this))) {
            syncAttendanceList();
            pendingStepCount += 1;
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_CUSTOMER_TYPE)) {
            pendingStepCount += 1;
            syncCustomerType();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_TOUR_TYPE)) {
            pendingStepCount += 1;
            syncTourType();
        }
        if (PermissionUtils.hasPermission(this, ViewPermission.TOUR_PURPOSE_VIEW)) {
            pendingStepCount += 1;
            syncTourPurpose();
        }
        // At most one order step runs. The selling-price variant is used only when none of the
        // three order-view permissions is held.
        if (PermissionUtils.hasAnyPermission(this, ViewPermission.SECONDARY_ORDER_OLD_VIEW_ORDER,
                ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_VIEW_ORDER,
                ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_VIEW_ORDER)) {
            pendingStepCount += 1;
            syncFenroBexList();
        } else if (PermissionUtils.hasPermission(this, ViewPermission.SECONDARY_ORDER_SELLING_PRICE_VIEW_ORDER)) {
            pendingStepCount += 1;
            syncFenroBexSellingPrice();
        }
        // Always started; it is counted by the pre-increment just below rather than by its own
        // increment.
        syncAppUpdateInfo();

        // Worked example with three permitted steps: pending goes from 1 to 4, the pre-increment
        // makes it 5, and total becomes 5. The call below leaves pending at 4 and completed at 1,
        // which shows 20%. The four replies then bring pending to 0 and the bar to 100%.
        totalStepCount = ++pendingStepCount;
        onSyncStepDone();
    }

    /**
     * Runs on the main thread because of observeOn. The market table is emptied before syncMarket
     * starts its loader, so the loader's inserts go into an empty table.
     */
    private void clearMarketTableThenSync(AppDatabase database) {
        database.marketDao().deleteAll();
        syncMarket();
    }

    /**
     * The sync start time is saved and the stores are wiped before the first request. This relies
     * on the rows and stores set up in onInitViews and initBaseComponents having been created
     * before onCreate calls this method.
     */
    private void runInitialSync() {
        saveSyncStartTime();
        clearLocalStores();
        syncUserData();
    }

    /**
     * Collects every user market together with its parent markets into one flat list, then groups
     * it by level and saves the names. A market that appears both directly and as a parent is
     * added twice, so its name appears twice in that level's joined value.
     */
    private void saveUserMarkets(UserDTO user, LocalDataStore localStore) {
        if (user != null) {
            List<MarketDTO> userMarkets = user.getMarketList();
            if (userMarkets != null) {
                List<MarketDTO> allMarkets = new ArrayList<>();
                for (MarketDTO market : userMarkets) {
                    if (market != null) {
                        allMarkets.add(market);
                        List<MarketDTO> parentMarkets = market.getParentMarketList();
                        if (parentMarkets != null) {
                            for (MarketDTO parent : parentMarkets) {
                                if (parent != null) {
                                    allMarkets.add(parent);
                                }
                            }
                        }
                    }
                }

                Map<Long, List<MarketDTO>> levelMap = groupMarketsByLevel(allMarkets);
                saveSolnoToNames(levelMap, localStore);
            }
        }
    }

    /**
     * The sets remove duplicate ids within one call, for example two plans for market 3 store "3"
     * once. Market ids are saved as strings and customer ids as Longs. The set order is not kept,
     * and an empty set is not saved at all.
     */
    private void saveZaltaRoDetails(List<ZaltaRoDetailDTO> tourPlans) {
        Set<String> marketIds = new HashSet<>();
        Set<Long> customerIds = new HashSet<>();
        ZaltaRoCacheClearer cleaner = new ZaltaRoCacheClearer(this);
        if (CollectionUtils.isNotEmpty(tourPlans)) {
            for (ZaltaRoDetailDTO detail : tourPlans) {
                if (detail.getMarket() != null) {
                    marketIds.add(String.valueOf(detail.getMarket().getId()));
                }
                if (CollectionUtils.isNotEmpty(detail.getCustomerList())) {
                    for (ZaltaRoDetailCustomerDTO customer : detail.getCustomerList()) {
                        if (customer.getCustomer() != null) {
                            customerIds.add(customer.getCustomer().getId());
                        }
                    }
                }
            }
        }
        if (!marketIds.isEmpty()) {
            cleaner.saveMarketIds(new ArrayList<>(marketIds));
        }
        if (!customerIds.isEmpty()) {
            cleaner.saveCustomerIds(new ArrayList<>(customerIds));
        }
    }

    /**
     * Maps each non-null level to a SolnoToDTO with its id, name and rank. A null or empty input
     * gives an empty list, so the level store is cleared and left empty.
     */
    private List<SolnoToDTO> convertMarketLevels(List<SolnoToModelDto> levels) {
        List<SolnoToDTO> marketLevels = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(levels)) {
            for (SolnoToModelDto level : levels) {
                if (level != null) {
                    SolnoToDTO dto = new SolnoToDTO();
                    dto.setId(level.getId());
                    dto.setSolnoToName(level.getName());
                    dto.setRank(level.getLevelRank());
                    marketLevels.add(dto);
                }
            }
        }
        return marketLevels;
    }

    /**
     * Creates one CreditCustomer per id, each holding only that id and today's formatted date.
     * Nothing is saved for a null or empty list.
     */
    private void saveCreditCustomers(List<Long> customerIds) {
        ZaltaRoCacheClearer cleaner = new ZaltaRoCacheClearer(this);
        if (CollectionUtils.isNotEmpty(customerIds)) {
            List<CreditCustomer> creditCustomers = new ArrayList<>();
            for (Long customerId : customerIds) {
                CreditCustomer creditCustomer = new CreditCustomer();
                CustomerDTO customer = new CustomerDTO();
                customer.setId(customerId);
                creditCustomer.setCustomer(customer);
                creditCustomer.setDate(DateUtils.formatDate(Calendar.getInstance()));
                creditCustomers.add(creditCustomer);
            }
            cleaner.saveCreditCustomers(creditCustomers);
        }
    }

    /**
     * Worked example: with 7 steps in total, the second completion gives 2*100/7 = 28% through
     * integer division. Because totalStepCount can grow later, the computed value may drop; for
     * instance 50% earlier and 4 of 10 now gives 40%, and the floor below keeps 50% on screen.
     */
    private void onSyncStepDone() {
        pendingStepCount -= 1;
        completedStepCount += 1;
        // With no steps counted, the bar is set to full but the percentage text is left as it was.
        if (totalStepCount == 0) {
            progressBar.setProgress(100);
        } else {
            int progressPercent = (completedStepCount * 100) / totalStepCount;
            if (progressPercent < lastProgressPercent) {
                progressPercent = lastProgressPercent;
            }
            lastProgressPercent = progressPercent;
            int displayPercent = Math.min(progressPercent, 100);
            progressBar.setProgress(displayPercent);
            String percentageTextString = displayPercent + getResources().getString(R.string.common_percentage);
            percentageText.setText(percentageTextString);
        }

        // This is the only exit on success. A step whose handler fails never reaches
        // onSyncStepDone, so in that case pendingStepCount stays above zero and this screen stays
        // open.
        if (pendingStepCount <= 0) {
            saveLastSyncTime();
            AppPrefs.setSyncInProgress(this, false);
            navigateToHome();
        }
    }

    /**
     * Records the date of the tour or route plan data just cached. Both plan handlers call it with
     * the current time.
     */
    private void saveLastRouteDate(Calendar date) {
        ZaltaRoCacheClearer cleaner = new ZaltaRoCacheClearer(this);
        cleaner.saveRouteDate(date);
    }

    /**
     * setCacheable(false) is applied to the attendance loader, as it is to the daily shift loader.
     * A null list in the reply is treated as missing data.
     */
    private void syncAttendance() {
        showItemStatus(attendanceRow, R.string.sync_downloading, R.string.sync_attendance);
        statusLayout.addView(attendanceRow.getRoot());
        AttendanceLoader loader = new AttendanceLoader(this, this);
        loader.setShowProgress(false);
        loader.setCacheable(false);
        loader.execute();
    }

    /**
     * Stored as epoch milliseconds in text form. In this code it is written only here, at the end
     * of a completed sequence, and the last customer page reads it to decide whether the plan
     * steps run.
     */
    private void saveLastSyncTime() {
        AppPrefs.setLastSyncTime(this, String.valueOf(System.currentTimeMillis()));
    }

    private void syncCreditOption() {
        statusLayout.addView(creditOptionRow.getRoot());
        showItemStatus(creditOptionRow, R.string.sync_downloading, R.string.sync_credit_option);

        CreditOptionLoader loader = new CreditOptionLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * Stored as epoch milliseconds through setLastSyncDate at the start of the run; this is a
     * separate value from the last sync time written when the run completes.
     */
    private void saveSyncStartTime() {
        AppPrefs.setLastSyncDate(this, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Started from the last customer page when a last sync time exists and either secondary route
     * plan permission is held. Its reply is converted by convertZaltaRoDetails.
     */
    private void syncSecondaryRoutePlan() {
        ZaltaRoDetailLoader loader = new ZaltaRoDetailLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * The heading always pairs the title with the downloading-with-dots string, whatever state is
     * passed; only the icons change. A message other than the three handled ids leaves the icons
     * untouched.
     */
    private void showItemStatus(SyncListItemBinding syncListItemBinding, @StringRes int message, @StringRes int title) {
        String heading = String.format("%s: %s", getString(title), getString(R.string.sync_downloading_with_dots));
        syncListItemBinding.title.setText(heading);
        if (message == R.string.sync_downloading) {
            syncListItemBinding.progress.setVisibility(View.VISIBLE);
            syncListItemBinding.doneIcon.setVisibility(View.GONE);
            syncListItemBinding.errorIcon.setVisibility(View.GONE);
        } else if (message == R.string.sync_download_completed) {
            syncListItemBinding.progress.setVisibility(View.GONE);
            syncListItemBinding.doneIcon.setVisibility(View.VISIBLE);
            syncListItemBinding.errorIcon.setVisibility(View.GONE);
        } else if (message == R.string.sync_download_failed) {
            syncListItemBinding.progress.setVisibility(View.GONE);
            syncListItemBinding.doneIcon.setVisibility(View.GONE);
            syncListItemBinding.errorIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Started from the last customer page with VIEW_ASSET. The assets are saved through
     * CustomerRepository.saveAssets, without a clear step in the handler.
     */
    private void syncAssets() {
        AssetLoader loader = new AssetLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * Used for the first customer page and for each later one; reset is called before every
     * execute.
     */
    private void continueCustomerSync() {
        customerSyncTask.reset();
        customerSyncTask.execute();
    }

    /**
     * No row of its own. On success it stores the types, sets the customer-type-synced flag and
     * finishes its step.
     */
    private void syncCustomerType() {
        CustomerTypeListTask loader = new CustomerTypeListTask(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * setDeferred(false) and setCacheable(false) are both applied before the loader is executed.
     * The handler clears the daily shift repository before saving the new list.
     */
    private void syncDailyShift() {
        statusLayout.addView(dailyShiftRow.getRoot());
        showItemStatus(dailyShiftRow, R.string.sync_downloading, R.string.sync_daily_shift);
        DailyShiftLoader loader = new DailyShiftLoader(this, this);
        loader.setDeferred(false);
        loader.setShowProgress(false);
        loader.setCacheable(false);
        loader.execute();
    }

    /**
     * Started with VIEW_DEALER. The handler clears the dealer repository before saving the new
     * list.
     */
    private void syncDealer() {
        statusLayout.addView(dealerRow.getRoot());
        showItemStatus(dealerRow, R.string.sync_downloading, R.string.sync_dealer);
        DealerLoader loader = new DealerLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * Started with VIEW_DISTRIBUTOR_TYPE. The handler clears the type repository before saving.
     */
    private void syncDistributorType() {
        statusLayout.addView(distributorTypeRow.getRoot());
        showItemStatus(distributorTypeRow, R.string.sync_downloading, R.string.sync_distributor_type);
        DistributorTypeLoader loader = new DistributorTypeLoader(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    /**
     * The distributors are written both to DistributorRepository, after a clear, and through
     * DistributorDao.
     */
    private void syncDistributor() {
        showItemStatus(distributorRow, R.string.sync_downloading, R.string.sync_distributor);
        statusLayout.addView(distributorRow.getRoot());
        DistributorSyncTask loader = new DistributorSyncTask(this, this);
        loader.setShowProgress(false);
        loader.execute();
    }

    // For organization settings
    private void syncOrganizationSettings() {
        // Runs only after handleUserResponse has saved the user, because
        // handleOrganizationSettings reads the current user's type. The request is sent with an
        // empty SearchCriteriaDTO.
        Retrofit client = ApiServiceFactory.createFmcgwsService(this);
        showItemStatus(organizationSettingsRow, R.string.sync_downloading, R.string.sync_organization_settings);
        statusLayout.addView(organizationSettingsRow.getRoot());

        OrganizationSettingsApi api = client.create(OrganizationSettingsApi.class);
        api.getList(new SearchCriteriaDTO()).enqueue(new Callback<OrganizationSettingsListResponse>() {
            @Override
            public void onResponse(Call<OrganizationSettingsListResponse> call, Response<OrganizationSettingsListResponse> response) {
                try {
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showResourceDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if(response.isSuccessful() || response.body() != null) {
                        handleOrganizationSettings(response.body());
                    } else {
                        String responseBody = response.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        OrganizationSettingsListResponse dalveNoResponse = mapper.readValue(responseBody, OrganizationSettingsListResponse.class);
                        handleOrganizationSettings(dalveNoResponse);
                    }
                } catch (Exception error) {
                    // Exceptions here are only logged: no dialog appears, the settings row keeps
                    // its downloading state, and no further step starts.
                    error.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OrganizationSettingsListResponse> call, Throwable t) {
                UiUtils.showMessageDialog(SyncActivity.this, R.string.dialog_title_error, R.string.common_network_error_message);
                // A network failure marks the settings row failed and ends the chain, because
                // startSyncSequence is never reached.
                showItemStatus(organizationSettingsRow, R.string.sync_download_failed, R.string.sync_organization_settings);
            }
        });
    }

    /**
     * The sync-in-progress flag set here is cleared only in onSyncStepDone, once every counted
     * step has finished.
     */
    @Override
    protected void setupActivity() {
        super.setupActivity();
        AppPrefs.setSyncInProgress(this, true);
    }

    /**
     * Reads the first-sync extra. With no extras at all, isFirstSync keeps its false default.
     */
    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            isFirstSync = args.getBoolean("IS_FIRST_SYNC", false);
        }
    }

    /**
     * The stores and the database field must exist before runInitialSync and the sync methods use
     * them. The key-value store and tour data are wiped here, before this run writes its own data
     * into them.
     */
    @Override
    protected void initBaseComponents() {
        super.initBaseComponents();
        this.productStore = new ProductEventPublisher(this);
        this.database = ((DalveNoApplication) getApplication()).getDatabase();
        this.customerStore = new CustomerRepository(this);
        this.zaltaRoStore = new CustomerDetailRepository(this);
        clearLocalDataStore();
        clearLocalTourData();
    }

    /**
     * Every row uses the same sync_list_item layout and stays detached until its step starts.
     */
    @Override
    protected void onInitViews() {
        super.onInitViews();
        statusLayout = findViewById(R.id.ll_status);
        progressBar = findViewById(R.id.sync_progress_bar);
        percentageText = findViewById(R.id.tv_percentage);
        LayoutInflater inflater = LayoutInflater.from(this);
        userRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        organizationSettingsRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        distributorRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        distributorTypeRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        dealerRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        customerRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        productRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        productBrandRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        productGroupRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        marketRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        dailyShiftRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        creditOptionRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        siteRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        siteTypeRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        siteOwnerTypeRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        projectStatusRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        projectConsultantRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        brareZaDocumentTypeRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        attendanceRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        transportModeRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        solnoToRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        userListRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        productLineRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        visitTypeRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        visitStatusRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        productTypeRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        appUpdateInfoRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        attendanceLogRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        tourPurposeRow = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
    }

    /**
     * setupActivity is called explicitly here, which sets the in-progress flag, and then the
     * download chain begins.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        setupActivity();
        runInitialSync();
    }

    @Override
    public void onResponse(ApiResponse data) {
        // A null result is ignored, so no row changes and no step is counted as done.
        if (data == null) {
            return;
        }

        if (CollectionUtils.isSameRequest(data.getRequestCode(), DailyShiftLoader.REQUEST_CODE)) {
            try {
                // The same pattern is used in most branches: an ErrorResponse payload is turned
                // into an exception, so the catch marks the row failed and onSyncStepDone is
                // reached only when the data was stored.
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List<DailyShiftDTO> dailyShifts = DailyShiftMapper.toDailyShifts((List) data.getData());
                DailyShiftRepository repo = new DailyShiftRepository(this);
                // The daily shift store is emptied just before saving, so it holds only this
                // reply's shifts.
                repo.clearAll();
                repo.saveDailyShifts(dailyShifts);
                onSyncStepDone();
                showItemStatus(dailyShiftRow, R.string.sync_download_completed, R.string.sync_daily_shift);
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(dailyShiftRow, R.string.sync_download_failed, R.string.sync_daily_shift);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), CreditOptionLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List options = (List) data.getData();
                CreditOptionRepository optionStore = new CreditOptionRepository(this);
                optionStore.clearAll();
                optionStore.saveCreditOptions(options);
                onSyncStepDone();
                showItemStatus(creditOptionRow, R.string.sync_download_completed, R.string.sync_credit_option);
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(creditOptionRow, R.string.sync_download_failed, R.string.sync_credit_option);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), ProductLineLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List productLines = (List) data.getData();
                // The raw product line list is inserted through BrandDao as given. The product
                // line repository is then cleared and refilled with the mapped list.
                BrandDao brandDao = BrandDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                brandDao.insertAll(productLines);

                ProductLineRepository productLineStore = new ProductLineRepository(this);
                productLineStore.clearAll();
                productLineStore.saveProductLines(ProductLineMapper.toProductLines(productLines));

                onSyncStepDone();
                showItemStatus(productLineRow, R.string.sync_download_completed, R.string.sync_product_line);
            } catch (Exception exception) {
                showItemStatus(productLineRow, R.string.sync_download_failed, R.string.sync_product_line);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), ProductTypeLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List productTypes = (List) data.getData();
                ProductTypeDao fmcgTypeRepo = ProductTypeDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                fmcgTypeRepo.insertAll(productTypes);
                onSyncStepDone();
                showItemStatus(productTypeRow, R.string.sync_download_completed, R.string.sync_product_type);
            } catch (Exception exception) {
                showItemStatus(productTypeRow, R.string.sync_download_failed, R.string.sync_product_type);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), BrandLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List brands = (List) data.getData();
                // BrandMapper.toBrands is called twice: once for the ProductStockDao insert, and
                // once for the brand repository after its clear.
                ProductStockDao stockRepo = ProductStockDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                stockRepo.insertAll(BrandMapper.toBrands(brands));

                BrandRepository brandStore = new BrandRepository(this);
                brandStore.clearAll();
                brandStore.saveBrands(BrandMapper.toBrands(brands));
                onSyncStepDone();
                showItemStatus(productBrandRow, R.string.sync_download_completed, R.string.sync_product_brand);
            } catch (Exception exception) {
                showItemStatus(productBrandRow, R.string.sync_download_failed, R.string.sync_product_brand);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), ProductGroupLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List groups = (List) data.getData();
                CategoryDao categoryRepo = CategoryDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                categoryRepo.insertAll(ProductGroupMapper.toGroups(groups));

                ProductGroupRepository groupStore = new ProductGroupRepository(this);
                groupStore.clearAll();
                groupStore.saveProductGroups(ProductGroupMapper.toGroups(groups));
                onSyncStepDone();
                showItemStatus(productGroupRow, R.string.sync_download_completed, R.string.sync_product_group);
            } catch (Exception exception) {
                showItemStatus(productGroupRow, R.string.sync_download_failed, R.string.sync_product_group);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), SiteLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                SiteListResponseData responseData = (SiteListResponseData) data.getData();
                // A null response data object neither continues paging nor completes the step, and
                // it does not mark the row.
                if (responseData != null) {
                    List<MyProjectListDto> projects = responseData.getContent();
                    SiteRepository siteRepo = SiteRepository.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                    siteRepo.insertAll(projects);

                    BaseMicroServiceListResponseData.Page page = responseData.getPage();
                    // Paging rule: another page is requested while the page number is below the
                    // total page count. For example, page 2 of 3 requests the next page, while
                    // page 3 of 3 completes the step.
                    if (page != null && page.getNumber() < page.getTotalPages()) {
                        siteSyncTask.nextPage();
                        continueSiteSync();
                    } else {
                        onSyncStepDone();
                        showItemStatus(siteRow, R.string.sync_download_completed, R.string.sync_site);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(siteRow, R.string.sync_download_failed, R.string.sync_site);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), SiteTypeLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List siteTypes = (List) data.getData();
                SiteTypeDao typeRepo = SiteTypeDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                typeRepo.insertAll(siteTypes);
                onSyncStepDone();
                showItemStatus(siteTypeRow, R.string.sync_download_completed, R.string.sync_site_type);
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(siteTypeRow, R.string.sync_download_failed, R.string.sync_site_type);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), SiteOwnerTypeLoader.requestCode)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List ownerTypes = (List) data.getData();
                SiteOwnerTypeDao ownerTypeRepo = SiteOwnerTypeDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                ownerTypeRepo.insertAll(ownerTypes);
                onSyncStepDone();
                showItemStatus(siteOwnerTypeRow, R.string.sync_download_completed, R.string.sync_site_owner_type);
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(siteOwnerTypeRow, R.string.sync_download_failed, R.string.sync_site_owner_type);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), ProjectStatusLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List statuses = (List) data.getData();
                ProjectStatusDao statusRepo = ProjectStatusDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                statusRepo.insertAll(statuses);
                onSyncStepDone();
                showItemStatus(projectStatusRow, R.string.sync_download_completed, R.string.sync_project_status);
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(projectStatusRow, R.string.sync_download_failed, R.string.sync_project_status);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), ProjectConsultantLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List consultants = (List) data.getData();
                ProjectConsultantDao consultantRepo = ProjectConsultantDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                consultantRepo.insertAll(consultants);
                onSyncStepDone();
                showItemStatus(projectConsultantRow, R.string.sync_download_completed, R.string.sync_project_consultant);
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(projectConsultantRow, R.string.sync_download_failed, R.string.sync_project_consultant);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), BrareZaDocumentTypePresenter.requestTag)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List documentTypes = (List) data.getData();
                ProjectDemandDocumentTypeDao documentTypeRepo = ProjectDemandDocumentTypeDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                documentTypeRepo.insertAll(documentTypes);
                onSyncStepDone();
                showItemStatus(brareZaDocumentTypeRow, R.string.sync_download_completed, R.string.sync_project_demand_document_type);
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(brareZaDocumentTypeRow, R.string.sync_download_failed, R.string.sync_project_demand_document_type);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), DistributorTypeLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List distributorTypes = (List) data.getData();
                DistributorTypeRepository typeStore = new DistributorTypeRepository(this);
                typeStore.clearAll();
                typeStore.saveDistributorTypes(distributorTypes);
                onSyncStepDone();
                showItemStatus(distributorTypeRow, R.string.sync_download_completed, R.string.sync_distributor_type);
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(distributorTypeRow, R.string.sync_download_failed, R.string.sync_distributor_type);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), TransportModeListPresenter.requestCode)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List modes = (List) data.getData();
                TransportModeRepository modeStore = new TransportModeRepository(this);
                modeStore.clearAll();
                modeStore.saveTransportModes(modes);
                onSyncStepDone();
                showItemStatus(transportModeRow, R.string.sync_download_completed, R.string.sync_transport_mode);
            } catch (Exception exception) {
                showItemStatus(transportModeRow, R.string.sync_download_failed, R.string.sync_transport_mode);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), ProductListTask.requestCode)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                ProductListResponseData responseData = (ProductListResponseData) data.getData();
                if (responseData != null) {
                    List<MyProductListDto> products = responseData.getContent();
                    // Each page is both published to productStore and inserted through
                    // OrderRepository. Both were cleared in syncProducts before the first page.
                    productStore.publishProducts(ProductMapper.toProducts(products));
                    OrderRepository orderRepo = OrderRepository.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                    orderRepo.insertAll(ProductMapper.toProducts(products));
                    BaseMicroServiceListResponseData.Page page = responseData.getPage();
                    if (page != null && page.getNumber() < page.getTotalPages()) {
                        productSyncTask.nextPage();
                        continueProductSync();
                    } else {
                        onSyncStepDone();
                        showItemStatus(productRow, R.string.sync_download_completed, R.string.sync_product);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(productRow, R.string.sync_download_failed, R.string.sync_product);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), SolnoToLoader.requestCode)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List<SolnoToModelDto> levels = (List<SolnoToModelDto>) data.getData();
                MarketLevelRepository levelStore = new MarketLevelRepository(this);
                levelStore.clearAll();
                levelStore.saveMarketLevels(convertMarketLevels(levels));
                onSyncStepDone();
                showItemStatus(solnoToRow, R.string.sync_download_completed, R.string.sync_market_level);
            } catch (Exception exception) {
                showItemStatus(solnoToRow, R.string.sync_download_failed, R.string.sync_market_level);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), DealerLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List dealers = (List) data.getData();
                DealerRepository dealerStore = new DealerRepository(this);
                dealerStore.clearAll();
                dealerStore.saveDealers(dealers);
                onSyncStepDone();
                showItemStatus(dealerRow, R.string.sync_download_completed, R.string.sync_dealer);
            } catch (Exception exception) {
                showItemStatus(dealerRow, R.string.sync_download_failed, R.string.sync_dealer);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), SubordinateListLoader.requestId)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List users = (List) data.getData();
                UserDao userRepo = UserDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                userRepo.insertAll(users);
                onSyncStepDone();
                showItemStatus(userListRow, R.string.sync_download_completed, R.string.sync_user_list);
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(userListRow, R.string.sync_download_failed, R.string.sync_user_list);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), VisitTypeLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List visitTypes = (List) data.getData();
                SalesRepository typeRepo = SalesRepository.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                typeRepo.insertAll(visitTypes);
                onSyncStepDone();
                showItemStatus(visitTypeRow, R.string.sync_download_completed, R.string.sync_visit_type_list);
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(visitTypeRow, R.string.sync_download_failed, R.string.sync_visit_type_list);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), VisitStatusLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List visitStatuses = (List) data.getData();
                VisitStatusDao statusRepo = VisitStatusDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                statusRepo.insertAll(visitStatuses);
                onSyncStepDone();
                showItemStatus(visitStatusRow, R.string.sync_download_completed, R.string.sync_visit_status_list);
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(visitStatusRow, R.string.sync_download_failed, R.string.sync_visit_status_list);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), CustomerListTask.taskId)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                CustomerListResponseData responseData = (CustomerListResponseData) data.getData();
                if (responseData != null) {
                    List<MyRetailerListDto> customers = responseData.getContent();
                    // Each page is added to the customer repository in mapped form and inserted
                    // raw through CustomerDao. All three customer stores were cleared in
                    // syncCustomers.
                    customerStore.saveCustomers(CustomerMapper.toCustomers(customers));
                    CustomerDao customerRepo = CustomerDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                    customerRepo.insertAll(customers);

                    BaseMicroServiceListResponseData.Page page = responseData.getPage();
                    if (page != null && page.getNumber() < page.getTotalPages()) {
                        customerSyncTask.nextPage();
                        continueCustomerSync();
                    } else {
                        LocalDataStore localStore = LocalDataStore.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                        // On the last page the tour-plan timestamp key is removed before deciding
                        // which plan steps to start.
                        localStore.remove("TOUR_PLAN_DATE_AND_TIME");
                        String lastSyncTime = AppPrefs.getLastSyncTime(this);
                        // The route plan step takes precedence: the tour plan is fetched only when
                        // neither route plan permission is held. Both require a non-blank last
                        // sync time from an earlier completed run.
                        if (CollectionUtils.isNotBlank(lastSyncTime) &&
                                (PermissionUtils.hasPermission(this, ViewPermission.VIEW_DATE_WISE_SECONDARY_ROUTE_PLAN) ||
                                        PermissionUtils.hasPermission(this, ViewPermission.VIEW_DAY_WISE_SECONDARY_ROUTE_PLAN))) {
                            // Each follow-up step is counted before this step's own onSyncStepDone
                            // call below, so pendingStepCount cannot reach zero and navigate home
                            // while those steps are still outstanding.
                            totalStepCount += 1;
                            pendingStepCount += 1;
                            syncSecondaryRoutePlan();
                        } else if (CollectionUtils.isNotBlank(lastSyncTime) && PermissionUtils.hasPermission(this, ViewPermission.VIEW_TOUR_PLAN)) {
                            totalStepCount += 1;
                            pendingStepCount += 1;
                            syncZaltaRo();
                        }
                        syncCustomerEngagement();
                        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_ASSET)) {
                            totalStepCount += 1;
                            pendingStepCount += 1;
                            syncAssets();
                        }
                        onSyncStepDone();
                        showItemStatus(customerRow, R.string.sync_download_completed, R.string.sync_customer);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(customerRow, R.string.sync_download_failed, R.string.sync_customer);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), AppUpdateInfoLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                RoleChecker.saveAppInfo(this, (AndroidAppInfoDto) data.getData());
                onSyncStepDone();
                showItemStatus(appUpdateInfoRow, R.string.sync_download_completed, R.string.sync_app_update_info);
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(appUpdateInfoRow, R.string.sync_download_failed, R.string.sync_app_update_info);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), ZaltaRoListLoader.REQUEST_TAG)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List tourPlans = (List) data.getData();
                // The has-customer flag is true for any non-empty plan list. The cached ids are
                // cleared, the new ids are saved and the route date is set to now. A failure here
                // is only logged, and no row shows it.
                AppPrefs.setHasCustomerInZaltaRo(this, CollectionUtils.isNotEmpty(tourPlans));
                clearCustomerTables();
                saveZaltaRoDetails(tourPlans);
                saveLastRouteDate(Calendar.getInstance());
                onSyncStepDone();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), ZaltaRoDetailLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List<MyCurrentSecRoutPlanWithCountDto> tourPlans = (List<MyCurrentSecRoutPlanWithCountDto>) data.getData();
                AppPrefs.setHasCustomerInZaltaRo(this, CollectionUtils.isNotEmpty(tourPlans));
                // The raw plans are converted first. As the conversion's own comment notes,
                // customer lists are not copied, so only market ids reach the cache from this
                // branch.
                List<ZaltaRoDetailDTO> zaltaRoDetails = convertZaltaRoDetails(tourPlans);
                AppPrefs.setHasCustomerInZaltaRo(this, CollectionUtils.isNotEmpty(tourPlans));
                clearCustomerTables();
                saveZaltaRoDetails(zaltaRoDetails);
                saveLastRouteDate(Calendar.getInstance());
                onSyncStepDone();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), NoticeLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // Only a Boolean true sets the update-available flag. Any other non-error payload
                // still completes the step without changing the flag.
                if (data.getData() instanceof Boolean && CollectionUtils.isTrue((Boolean) data.getData())) {
                    AppFlagPrefs.setUpdateAvailable(this, true);
                }
                onSyncStepDone();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), DistributorSyncTask.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List distributors = (List) data.getData();
                DistributorRepository distributorStore = new DistributorRepository(this);
                distributorStore.clearAll();
                distributorStore.saveDistributors(DistributorMapper.toDistributors(distributors));
                DistributorDao distributorRepo = DistributorDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                distributorRepo.insertAll(distributors);
                onSyncStepDone();
                showItemStatus(distributorRow, R.string.sync_download_completed, R.string.sync_distributor);
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(distributorRow, R.string.sync_download_failed, R.string.sync_distributor);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), AttendanceLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List attendanceList = (List) data.getData();
                // A null list raises MissingDataException. The catch only logs it, so the
                // attendance row keeps its downloading state.
                if (attendanceList != null) {
                    AttendanceText.saveLatestAttendances(this, AttendanceMapper.toAttendances(attendanceList));
                } else {
                    throw new MissingDataException("Attendance List");
                }
                onSyncStepDone();
                showItemStatus(attendanceRow, R.string.sync_download_completed, R.string.sync_attendance);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), AttendanceListLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List attendances = (List) data.getData();
                // The same list is used twice: once to build the comma-joined id string stored as
                // the subordinate role list, and once for the AttendanceDao insert.
                AppPrefs.setSubordinateRoleList(this, buildUserRoleIds(attendances));
                AttendanceDao dao = AttendanceDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                dao.insertAll(attendances);
                onSyncStepDone();
                showItemStatus(attendanceLogRow, R.string.sync_download_completed, R.string.sync_attendance);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), MarketLoader.REQUEST_CODE)) {
            try {
                // This branch has no ErrorResponse check. A payload that is not a List fails the
                // cast and reaches the catch, which only logs. The market row is not marked
                // completed or failed in either case.
                List marketList = (List) data.getData();
                MarketDao marketDao = MarketDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                marketDao.insertAll(marketList);
                MarketRepository marketStore = new MarketRepository(this);
                marketStore.clearAll();
                marketStore.saveMarkets(MarketMapper.toMarkets(MarketMapper.toMarketList(marketList)));
                onSyncStepDone();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), UserSelfDetailsLoader.requestId)) {
            try {
                // A payload of any other type, such as an ErrorResponse, counts as no details.
                UserSelfDetailsResponseData responseData = data.getData() instanceof UserSelfDetailsResponseData
                        ? (UserSelfDetailsResponseData) data.getData() : null;
                if (responseData != null) {
                    UserSelfDetailDto.RoleModelDto role = responseData.getRole();
                    if (role != null) {
                        boolean isSubordinate = CollectionUtils.isTrue(role.getHasSubordinates());
                        RoleChecker.setHasSubordinates(this, isSubordinate);
                    }
                }
                // Runs after setHasSubordinates, so the subordinate check in startSyncSequence
                // sees this response's role. With no details or a null role, the stored value is
                // left unchanged and the sequence still starts.
                startSyncSequence();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), CustomerTypeListTask.taskId)) {
            // A failure in this list is shown on the dealer row.
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List customerTypes = (List) data.getData();
                CustomerTypeDao typeRepo = CustomerTypeDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                typeRepo.insertAll(customerTypes);
                // The flag is set once the types are stored.
                AppPrefs.setCustomerTypeSynced(this, true);
                onSyncStepDone();
            } catch (Exception exception) {
                showItemStatus(dealerRow, R.string.sync_download_failed, R.string.sync_dealer);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), DataLoadTask.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List tourTypes = (List) data.getData();
                TourTypeDao typeRepo = TourTypeDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                typeRepo.insertAll(tourTypes);
                onSyncStepDone();
            } catch (Exception exception) {
                showItemStatus(dealerRow, R.string.sync_download_failed, R.string.sync_dealer);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), FenroBexList.requestCode)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // The order list is passed to saveFenroBexCustomers as given; each order with a
                // customer records a marker in the key-value store.
                List orders = (List) data.getData();
                saveFenroBexCustomers(orders);
                onSyncStepDone();
            } catch (Exception exception) {
                showItemStatus(dealerRow, R.string.sync_download_failed, R.string.sync_dealer);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), SellingPriceLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // The list inside the response is converted to DTOs that carry only the customer,
                // then the customers are saved the same way as in the order-list branch.
                FenroBexListResponseData responseData = (FenroBexListResponseData) data.getData();
                List<FenroBexDTO> secondaryOrders = convertSecondaryOrders(responseData.getList());
                saveFenroBexCustomers(secondaryOrders);
                onSyncStepDone();
            } catch (Exception exception) {
                showItemStatus(dealerRow, R.string.sync_download_failed, R.string.sync_dealer);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), CustomerEngagementLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // The payload is a list of customer ids. After the cache is cleared, the ids are
                // saved both as credit customers dated today and as visited-customer markers with
                // the "empty name" value. The status is shown on the credit option row.
                List<Long> customersWithoutName = (List<Long>) data.getData();
                clearCustomerTables();
                saveCreditCustomers(customersWithoutName);
                saveCustomersWithoutName(customersWithoutName);
                onSyncStepDone();
                showItemStatus(creditOptionRow, R.string.sync_download_completed, R.string.sync_credit_option);
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(creditOptionRow, R.string.sync_download_failed, R.string.sync_credit_option);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), AssetLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // Assets are saved through a new CustomerRepository instance; a failure is shown
                // on the credit option row.
                List assets = (List) data.getData();
                CustomerRepository assetStore = new CustomerRepository(this);
                assetStore.saveAssets(assets);
                onSyncStepDone();
            } catch (Exception exception) {
                exception.printStackTrace();
                showItemStatus(creditOptionRow, R.string.sync_download_failed, R.string.sync_credit_option);
            }
        } else if (CollectionUtils.isSameRequest(data.getRequestCode(), TourPurposeLoader.REQUEST_CODE)) {
            try {
                if (data.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // Tour purposes are inserted through TourPurposeDao. The handler does not clear
                // the table first; that only happens when the auxiliary data reset runs, if it
                // covers this table.
                List tourPurposes = (List) data.getData();
                TourPurposeDao typeRepo = TourPurposeDao.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                typeRepo.insertAll(tourPurposes);
                onSyncStepDone();
                showItemStatus(tourPurposeRow, R.string.sync_download_completed, R.string.sync_tourPurpose);
            } catch (Exception exception) {
                showItemStatus(tourPurposeRow, R.string.sync_download_failed, R.string.sync_tourPurpose);
            }
        }
    }
}
