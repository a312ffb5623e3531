/*
 * Turns a layout's resource id and the tag on its root view into a new binding object of the
 * matching class. A static block fills layoutIds, which maps each R.layout id to a dense local
 * number from 1 to 376. getDataBinder looks that number up, requires a tag on the root view, and
 * picks one of eight createBindings methods by splitting the numbers into blocks of 50. That
 * method compares the tag string and then calls the binding's constructor. Unknown ids give null
 * and a wrong tag throws. The constants, the table and the block methods must stay in step,
 * because a constant's value decides which method's switch has to hold its case.
 */
package com.dalveno.generic;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.bizFmcg.R;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivityBarcodeScannerNewBinding;
import databinding.ActivityChangePasswordBinding;
import databinding.ActivityInvoiceSummaryBinding;
import databinding.ActivityNoticeDetailsBinding;
import databinding.ActivityNoticeListBinding;
import databinding.ActivityOrderSummaryBinding;
import databinding.ActivityViewCustomerLocationBinding;
import databinding.AfmBrandWiseSummaryListItemBinding;
import databinding.AfmOrderSummaryFragmentBinding;
import databinding.AfmOrderSummaryListItemBinding;
import databinding.AfmOrderTabHolderFragmentBinding;
import databinding.PartnerFlourOrderAddFragmentBinding;
import databinding.PartnerFlourOrderAddFragmnetItemBinding;
import databinding.PartnerFlourOrderDetailsFragmentBinding;
import databinding.PartnerFlourOrderListItemLayoutBinding;
import databinding.PartnerFlourOrderProductListFragmentBinding;
import databinding.PartnerFlourOrderProductListItemBinding;
import databinding.PartnerFlourPreviewDialogFragmentBinding;
import databinding.PartnerOrderAddFragmentBinding;
import databinding.PartnerOrderAddFragmentItemBinding;
import databinding.PartnerOrderPreviewDialogFragmentBinding;
import databinding.PartnerOrderProductItemBinding;
import databinding.PartnerOrderProductListFragmentBinding;
import databinding.PartnerPasticsDialogItemBinding;
import databinding.PartnerPlasticsOrderDetailsFragmentBinding;
import databinding.PartnerPlasticsOrderListItemLayoutBinding;
import databinding.PartnerPlasticsProductFilterDialogFragmentBinding;
import databinding.AlertDialogueWithProgressBarBinding;
import databinding.ApproveLayoutBinding;
import databinding.ArrowMenuListItemBinding;
import databinding.AssetListItemBinding;
import databinding.AttendanceAddFragmentBinding;
import databinding.AvailableBluetoothDeviceDialogFragmentBinding;
import databinding.AvailableBluetoothDeviceDialogListItemBinding;
import databinding.BankListFragmentBinding;
import databinding.BankListItemBinding;
import databinding.BarChartDashboardLayoutBinding;
import databinding.BarChartItemLayoutBinding;
import databinding.BarcodeScanLayoutBinding;
import databinding.BarcodeScannerNewActivityBinding;
import databinding.BooleanInputLayoutBinding;
import databinding.BooleanLayoutBinding;
import databinding.BottomSheetDialogTopLayoutBinding;
import databinding.BrandWiseImsSummaryListItemBinding;
import databinding.BreadCrumbListItemBinding;
import databinding.CartDetailsCampaignListItemBinding;
import databinding.CartDetailsFragmentBinding;
import databinding.CartDetailsFragmentItemBinding;
import databinding.CartDialogListItemBinding;
import databinding.CartFilterDialogFragmentBinding;
import databinding.CartProductFragmentBinding;
import databinding.CartProductItemBinding;
import databinding.CircularProgressIndicatorLayoutBinding;
import databinding.CommonDialogFragmentBinding;
import databinding.CommonDialogListItemBinding;
import databinding.CommonYearMonthFilterBottomSheetDialogFragmentBinding;
import databinding.CustomerDetailsQrCodePdfPreviewFragmentBinding;
import databinding.CustomerInvoiceAddFragmentBinding;
import databinding.CustomerInvoiceDetailsProductItemBinding;
import databinding.CustomerInvoiceListItemBinding;
import databinding.CustomerInvoicePreviewDialogFragmentBinding;
import databinding.CustomerInvoicePreviewProductListItemBinding;
import databinding.CustomerTypeCountItemLayoutBinding;
import databinding.DashboardDistributorListItemBinding;
import databinding.DashboardMarketGridItemBinding;
import databinding.DashboardReportFragmentBinding;
import databinding.DashboardRetailerTypeGridItemBinding;
import databinding.DashboardV2FilterDialogFragmentBinding;
import databinding.DashboardV2FragmentBinding;
import databinding.DashboardV2TabFragmentBinding;
import databinding.DashboardV3AttendanceLayoutBinding;
import databinding.DashboardV3FragmentBinding;
import databinding.DashboardV3KpiSummaryItemBinding;
import databinding.DashboardV3MovementLayoutBinding;
import databinding.DashboardV3OrderSummaryLayoutBinding;
import databinding.DashboardV3OrderSummaryWithVolumeLayoutBinding;
import databinding.DashboardV3OrderVisitSummaryLayoutBinding;
import databinding.DashboardV3OrderVisitSummaryWithVolumeLayoutBinding;
import databinding.DashboardV3TargetAchievementLayoutBinding;
import databinding.DashboardV3TeamPresenceLayoutBinding;
import databinding.DashboardV3TodaysPjpFragmentBinding;
import databinding.DashboardV3TodaysPjpItemBinding;
import databinding.DashboardV3TodaysRouteItemBinding;
import databinding.DashboardV3TodaysTaskFragmentBinding;
import databinding.DashboardV3TodaysWorkScheduleCardItemBinding;
import databinding.DashboardV3TopInfoLayoutBinding;
import databinding.DashboardV3WorkScheduleFragmentBinding;
import databinding.DateLayoutBinding;
import databinding.DemandAddListItemBinding;
import databinding.DemandAddListTitleBinding;
import databinding.DistributorDetailsQrCodePdfPreviewFragmentBinding;
import databinding.FieldForceListFragmentBinding;
import databinding.FieldForceListItemBinding;
import databinding.FileDisplayLayoutBinding;
import databinding.FileLayoutBinding;
import databinding.FilterDateRangeLayoutBinding;
import databinding.FilterMonthYearLayoutBinding;
import databinding.FilterSpinnerLayoutBinding;
import databinding.FilterStatusLayoutBinding;
import databinding.FilterTopLayoutBinding;
import databinding.ForecastListFragmentBinding;
import databinding.ForecastListItemBinding;
import databinding.FragmentCustomerInvoiceDetailsBinding;
import databinding.FragmentCustomerInvoiceListFilterBinding;
import databinding.FragmentDashboardBinding;
import databinding.FragmentDashboardTopInfoBinding;
import databinding.FragmentDistributorDetailsBinding;
import databinding.FragmentDistributorListBinding2;
import databinding.FragmentDistributorListFilterDialogBinding;
import databinding.FridgeAddFragmentBinding;
import databinding.FridgeImageEditFragmentBinding;
import databinding.FridgeListFragmentBinding;
import databinding.FridgeListItemBinding;
import databinding.FridgeProductItemLayoutBinding;
import databinding.FridgeStockSurveyAddFragmentBinding;
import databinding.FridgeStockSurveyDetailsFragmentBinding;
import databinding.FridgeStockSurveyListItemBinding;
import databinding.FridgeSurveyBarcodeScannerActivityBinding;
import databinding.ImageAddLayoutBinding;
import databinding.ImageLayoutBinding;
import databinding.ImsAddFragmentBinding;
import databinding.ImsAddProductItemLayoutBinding;
import databinding.ImsCommonFilterDialogFragmentBinding;
import databinding.ImsDetailsFragmentBinding;
import databinding.ImsDetailsPrdouctItemLayoutBinding;
import databinding.ImsEditFragmentBinding;
import databinding.ImsEditProductItemLayoutBinding;
import databinding.ImsListFilterFragmentBinding;
import databinding.ImsListFragmentBinding;
import databinding.ImsListItemBinding;
import databinding.ImsSummaryByCategoryFragmentBinding;
import databinding.ImsSummaryByCategoryItemBinding;
import databinding.ImsSummaryBySkuFragmentBinding;
import databinding.ImsSummaryBySkuItemBinding;
import databinding.ImsSummaryByUserFragmentBinding;
import databinding.ImsSummaryByUserItemBinding;
import databinding.ImsSummaryFragmentBinding;
import databinding.ImsSummaryListItemBinding;
import databinding.ImsSummaryOfUserWiseSkuDialogFragmentBinding;
import databinding.ImsSummaryOfUserWiseSkuDialogItemBinding;
import databinding.ImsTabHolderFragmentBinding;
import databinding.InvoiceSummaryByCustomerFragmentBinding;
import databinding.InvoiceSummaryByCustomerListItemBinding;
import databinding.InvoiceSummaryByDealerFragmentBinding;
import databinding.InvoiceSummaryByDealerListItemBinding;
import databinding.InvoiceSummaryByDistributorFragmentBinding;
import databinding.InvoiceSummaryByDistributorListItemBinding;
import databinding.InvoiceSummaryByProductFragmentBinding;
import databinding.InvoiceSummaryByProductListItemBinding;
import databinding.ItemDistributorListBinding;
import databinding.KpiFiveColumnTableLayoutBinding;
import databinding.KpiThreeColumnTableLayoutBinding;
import databinding.ListitemMenuDistributorBinding;
import databinding.MapFragmentBinding;
import databinding.MarketCustomerCountLayoutBinding;
import databinding.MarketFragmentBinding;
import databinding.MarketLevelAndMarketInfoLayoutBinding;
import databinding.MarketProductBrandTargetAchievementListItemBinding;
import databinding.MarketProductTargetAchievementListFragmentBinding;
import databinding.MarketProductTargetAchievementListItemBinding;
import databinding.MarketSalesAndCollectionAddListItemBinding;
import databinding.MarketTargetAchievementGraphBinding;
import databinding.MarketTargetFragmentBinding;
import databinding.MarketTargetListItemBinding;
import databinding.MarketTargetWithSalesAndCollectionListItemBinding;
import databinding.MarketWiseTargetAchievementOfProductReportFragmentBinding;
import databinding.MarketWiseTargetAchievementOfProductReportListItemBinding;
import databinding.MemoProgressIndicatorBinding;
import databinding.MovementAddFragmentBinding;
import databinding.MovementListFilterFragmentBinding;
import databinding.MovementListFragmentBinding;
import databinding.MovementListItemBinding;
import databinding.MultipleInvoiceSubmitDialogFragmentBinding;
import databinding.MultipleInvoiceSubmitDialogItemBinding;
import databinding.NoDataLayoutBinding;
import databinding.NoticeFileDisplayLayoutBinding;
import databinding.NoticeListFragmentBinding;
import databinding.NoticeListItemBinding2;
import databinding.NotificationHolderFragmentBinding;
import databinding.NotificationListFragmentBinding;
import databinding.OptionalUpdateLayoutBinding;
import databinding.OrderAmountByProductDialogFragmentBinding;
import databinding.OrderAmountByProductDialogListItemBinding;
import databinding.OrderDetailsCampaignListItemBinding;
import databinding.OrderDetailsFragmentBinding;
import databinding.OrderDetailsInvoiceSectionItemBinding;
import databinding.OrderDetailsItemBinding;
import databinding.OrderDetailsListItemBinding;
import databinding.OrderDetailsProductListItemBinding;
import databinding.OrderEditFragmentBinding;
import databinding.OrderFilterDialogListItemBinding;
import databinding.OrderPreviewDialogFragmentBinding;
import databinding.OrderProductItemBinding;
import databinding.OrderProductListItemBinding;
import databinding.OrderProductSummaryItemBinding;
import databinding.OrderReturnProductListItemBinding;
import databinding.OrderSummaryByBrandItemBinding;
import databinding.OrderSummaryByCollectorFragmentBinding;
import databinding.OrderSummaryByCustomerFragmentBinding;
import databinding.OrderSummaryByCustomerListItemBinding;
import databinding.OrderSummaryByDealerFragmentBinding;
import databinding.OrderSummaryByDealerListItemBinding;
import databinding.OrderSummaryByDistributorFragmentBinding;
import databinding.OrderSummaryByDistributorListItemBinding;
import databinding.OrderSummaryByProductFragmentBinding;
import databinding.OrderSummaryByProductListItemBinding;
import databinding.OrderSummaryByRetailerFragmentBinding;
import databinding.OrderSummaryByUserFragmentBinding;
import databinding.OrderSummaryByUserListItemBinding;
import databinding.OrderSummaryItemBinding;
import databinding.OrderVsDeliveryByBrandFragmentBinding;
import databinding.OrderVsDeliveryBySkuFragmentBinding;
import databinding.OrderVsDeliveryByUserDetailsDialogFragmentBinding;
import databinding.OrderVsDeliveryByUserFilterFragmentBinding;
import databinding.OrderVsDeliveryByUserFragmentBinding;
import databinding.OrderVsDeliveryCommonFilterDialogFragmentBinding;
import databinding.OrderVsDeliveryListItemBinding;
import databinding.OrderVsDeliveryTabHolderFragmentBinding;
import databinding.OrderVsDeliveryUserTabItemBinding;
import databinding.OtpVerificationDialogFragmentBinding;
import databinding.PartyTypeSelectionDialogFragmentBinding;
import databinding.PendingCustomerListFragmentBinding;
import databinding.PendingCustomerListItemBinding;
import databinding.PjpAddBottomSheetDialogFragmentBinding;
import databinding.PjpMonthlyTourPlanFilterDialogFragmentBinding;
import databinding.PjpMonthlyTourPlanFragmentBinding;
import databinding.PjpMonthlyTourPlanItemBinding2;
import databinding.PjpTourPlanAddFragmentBinding2;
import databinding.PjpTourPlanDataItemBinding2;
import databinding.ProductBrandItemLayoutBinding;
import databinding.ProductDetailsFragmentBinding2;
import databinding.ProductListFragmentBinding;
import databinding.ProductListItemBinding;
import databinding.ProductOfferDetailsFragmentBinding;
import databinding.ProductOfferListContainerFragmentBinding;
import databinding.ProductOfferListContainerItemBinding;
import databinding.ProductOfferListDialogFragmentBinding;
import databinding.ProductOrderAddGridFragmentBinding;
import databinding.ProductOrderGridDialogFragmentBinding;
import databinding.ProductOrderListGridFragmentBinding;
import databinding.ProductOrderListGridItemBinding;
import databinding.ProductSelectionDialogFragmentBinding;
import databinding.ProductSelectionDialogListItemBinding;
import databinding.ProfileInfoFragmentBinding;
import databinding.ProfileInfoParentMarketNameListItemBinding;
import databinding.ProfileInfoV2FragmentBinding;
import databinding.ProfileInfoV2MarketItemBinding;
import databinding.ProgressIndicatorItemBinding;
import databinding.ProjectDemandListFilterDialogFragmentBinding;
import databinding.ProjectDemandListFragmentBinding;
import databinding.ProjectDemandListItemBinding;
import databinding.ProjectDemandManageFragmentBinding;
import databinding.QrCodeGeneratorFragmentBinding;
import databinding.QrPrintLayoutBinding;
import databinding.RetailerOrderOfCollectorBySkuDialogFragmentBinding;
import databinding.RetailerOrderOfCollectorBySkuDialogListItemBinding;
import databinding.RetailerOrderSummaryByBrandFragmentBinding;
import databinding.RetailerOrderSummaryByProductFragmentBinding;
import databinding.RetailerReturnAddFragmentBinding;
import databinding.RetailerReturnAddProductItemBinding;
import databinding.RetailerReturnByOrderDetailsFragmentBinding;
import databinding.RetailerReturnByOrderDetailsProductItemBinding;
import databinding.RetailerReturnByOrderFilterDialogFragmentBinding;
import databinding.RetailerReturnByOrderListFragmentBinding;
import databinding.RetailerReturnByOrderListItemBinding;
import databinding.RetailerReturnDetailsFragmentBinding;
import databinding.RetailerReturnDetailsProductItemBinding;
import databinding.RetailerReturnEditFragmentBinding;
import databinding.RetailerReturnEditProductItemBinding;
import databinding.RetailerReturnListFilterFragmentBinding;
import databinding.RetailerReturnListItemBinding;
import databinding.RoutePlanMonthlyFilterDialogFragmentBinding;
import databinding.RoutePlanMonthlyFragmentBinding2;
import databinding.RoutePlanMonthlyListItemBinding;
import databinding.RtmInvoiceAddFragmentBinding;
import databinding.RtmInvoiceAddProductItemBinding;
import databinding.RtmInvoiceDetailsCampaignListItemBinding;
import databinding.RtmInvoiceDetailsFragmentBinding;
import databinding.RtmInvoiceDetailsProductItemBinding;
import databinding.RtmInvoicePreviewDialogFragmentBinding;
import databinding.RtmInvoicePreviewProductListItemBinding;
import databinding.RtmInvoiceProductListFragmentBinding;
import databinding.RtmOrderAddFragmentBinding;
import databinding.RtmOrderDetailsCampaignListItemBinding;
import databinding.RtmOrderDetailsInvoiceSectionBinding;
import databinding.RtmOrderDetailsProductListItemBinding;
import databinding.RtmOrderEditFragmentBinding;
import databinding.RtmOrderFilterDialogFragmentBinding;
import databinding.RtmOrderProductDetailsFragmentBinding;
import databinding.RtmOrderProductListForEditFragmentBinding;
import databinding.RtmOrderProductListFragmentBinding;
import databinding.RtmOrderProductListItemForEditBinding;
import databinding.SalesTargetFragmentBinding;
import databinding.ServiceIncomeAddFragmentBinding;
import databinding.ServiceIncomeListFilterDialogFragmentBinding;
import databinding.ServiceIncomeListFragmentBinding;
import databinding.ServiceIncomeListItemBinding;
import databinding.SimpleListItemBinding;
import databinding.SiteDetailsFragmentBinding;
import databinding.SiteDetailsFragmentV2Binding;
import databinding.SiteLayoutBinding;
import databinding.SiteListFilterDialogFragmentBinding;
import databinding.SiteListFragmentBinding;
import databinding.SiteListItemBinding;
import databinding.SiteManageFragmentBinding;
import databinding.SiteUpdateLocationFragmentBinding;
import databinding.SpinnerLayoutBinding;
import databinding.StockListFilterBottomSheetDialogFragmentBinding;
import databinding.SummaryNoDataLayoutBinding;
import databinding.SyncListItemBinding;
import databinding.TaClaimRequestDetailsFragmentBinding;
import databinding.TaDaClaimFragmentBinding;
import databinding.TaDaRequestListItemBinding;
import databinding.TargetAndAchievementBarChartItemLayoutBinding;
import databinding.TargetAndAchievementListFilterDialogFragmentBinding;
import databinding.TargetAndAchievementListFragmentBinding;
import databinding.TargetAndAchievementListItemBinding;
import databinding.TargetAndAchievementOptionFragmentBinding;
import databinding.TargetAndAchievementSubListItemBinding;
import databinding.TargetAndAchievementTabHolderFragmentBinding;
import databinding.TargetFilterDialogFragmentBinding;
import databinding.TargetFragmentBinding;
import databinding.TargetListItemBinding;
import databinding.TeamFragmentBinding;
import databinding.TeamPresenceDetailsFilterDialogFragmentBinding;
import databinding.TeamPresenceSummaryBinding;
import databinding.TeamPresenceSummaryDetailsFragmentBinding;
import databinding.TeamPresenceSummaryItemBinding;
import databinding.TeamProgressSummaryBinding;
import databinding.TeamScheduleDayFragmentBinding;
import databinding.TeamScheduleGroupItemBinding;
import databinding.TeamScheduleMemberItemBinding;
import databinding.TeamScheduleMembersFragmentBinding;
import databinding.TeamSchedulesTabHolderFragmentBinding;
import databinding.TextInputLayoutBinding;
import databinding.TextLayoutBinding;
import databinding.TitleListLayoutBinding;
import databinding.TitleValueLayoutBinding;
import databinding.TodaysPjpFragmentBinding;
import databinding.TodaysTaskDetailsFragmentBinding;
import databinding.TodaysTaskFragmentBinding;
import databinding.TodaysTaskNoDataLayoutBinding;
import databinding.TodaysTaskTourPlanItemBinding;
import databinding.TourAllowanceClaimAddFragmentBinding;
import databinding.TourAllowanceClaimListFilterDialogFragmentBinding;
import databinding.TourAllowanceClaimListFragmentBinding;
import databinding.TourAllowanceClaimListItemBinding;
import databinding.TrainingActivityListItemBinding;
import databinding.TrainingDetailsFragmentBinding;
import databinding.TrainingListFragmentBinding;
import databinding.TrainingListItemBinding;
import databinding.UpdateAttendanceLocationFragmentBinding;
import databinding.UserKpiFilterFragmentBinding;
import databinding.UserKpiFragmentBinding;
import databinding.UserSalesAndCollectionReportListFragmentBinding;
import databinding.UserSalesAndCollectionReportListItemBinding;
import databinding.UserVisitOrderInvoiceKpiReportItemBinding;
import databinding.ViewUserAttendanceLocationFragmentBinding;
import databinding.ViewUserJobLocationFragmentBinding;
import databinding.WorkScheduleAddDialogFragmentBinding2;
import databinding.WorkScheduleAddFragmentBinding;
import databinding.WorkScheduleAddRouteItemBinding2;
import databinding.WorkScheduleAddRouteLayoutBinding;
import databinding.WorkScheduleCalendarDayItemBinding;
import databinding.WorkScheduleCalendarFragmentBinding2;
import databinding.WorkScheduleDateStripItemBinding;
import databinding.WorkScheduleEntryCardItemBinding;
import databinding.WorkScheduleEntryFieldRowBinding;
import databinding.WorkScheduleEntryItemBinding;
import databinding.WorkScheduleListFragmentBinding2;
import databinding.WorkScheduleTeamEntryRowBinding;
import databinding.WorkScheduleTypeSelectionDialogBinding;
import databinding.ZeroInvoicedCustomerListBottomSheetFilterDialogFragmentBinding;
import databinding.ZeroInvoicedCustomerListItemBinding;
import databinding.ZeroSalesCustomerInfoListFragmentBinding;
import databinding.ZeroSalesCustomerInfoListItemBinding;

/**
 * Has no instance fields, so every instance behaves the same. Each lookup reads only the static
 * layoutIds table and the constants below, and builds a new binding object on every successful
 * call without caching it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 so that 0 is left free. SparseIntArray.get returns 0 for a key it
     * doesn't hold, and both getDataBinder overloads test for a value above 0 to tell a known
     * layout from an unknown one. Giving any constant the value 0 would make that layout look
     * unknown.
     */
    private static final int LAYOUT_ACTIVITYBARCODESCANNERNEW = 1;
    private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 2;
    private static final int LAYOUT_ACTIVITYINVOICESUMMARY = 3;
    private static final int LAYOUT_ACTIVITYNOTICEDETAILS = 4;
    private static final int LAYOUT_ACTIVITYNOTICELIST = 5;
    private static final int LAYOUT_ACTIVITYORDERSUMMARY = 6;
    private static final int LAYOUT_ACTIVITYVIEWCUSTOMERLOCATION = 7;
    private static final int LAYOUT_AFMBRANDWISESUMMARYLISTITEM = 8;
    private static final int LAYOUT_AFMORDERSUMMARYFRAGMENT = 9;
    private static final int LAYOUT_AFMORDERSUMMARYLISTITEM = 10;
    private static final int LAYOUT_AFMORDERTABHOLDERFRAGMENT = 11;
    /**
     * Constants 12 to 27 use a PARTNER prefix, while the resource names they are paired with in
     * the static block start with another prefix. Only those put calls and the tag literals in
     * createBindings1to50 tie each constant to its layout, so the names themselves don't have to
     * agree for the mapping to work.
     */
    private static final int LAYOUT_PARTNERFLOURORDERADDFRAGMENT = 12;
    /**
     * This constant's spelling is reused in the case label below. The tag literal in that case has
     * to match the resource name letter for letter, because the comparison is exact string
     * equality.
     */
    private static final int LAYOUT_PARTNERFLOURORDERADDFRAGMNETITEM = 13;
    private static final int LAYOUT_PARTNERFLOURORDERDETAILSFRAGMENT = 14;
    private static final int LAYOUT_PARTNERFLOURORDERLISTITEMLAYOUT = 15;
    private static final int LAYOUT_PARTNERFLOURORDERPRODUCTLISTFRAGMENT = 16;
    private static final int LAYOUT_PARTNERFLOURORDERPRODUCTLISTITEM = 17;
    private static final int LAYOUT_PARTNERFLOURPREVIEWDIALOGFRAGMENT = 18;
    private static final int LAYOUT_PARTNERORDERADDFRAGMENT = 19;
    private static final int LAYOUT_PARTNERORDERADDFRAGMENTITEM = 20;
    private static final int LAYOUT_PARTNERORDERPREVIEWDIALOGFRAGMENT = 21;
    private static final int LAYOUT_PARTNERORDERPRODUCTITEM = 22;
    private static final int LAYOUT_PARTNERORDERPRODUCTLISTFRAGMENT = 23;
    /**
     * The tag literal for this layout keeps this exact spelling. Changing the spelling on the
     * layout side only would make the tag comparison fail and throw IllegalArgumentException.
     */
    private static final int LAYOUT_PARTNERPASTICSDIALOGITEM = 24;
    private static final int LAYOUT_PARTNERPLASTICSORDERDETAILSFRAGMENT = 25;
    private static final int LAYOUT_PARTNERPLASTICSORDERLISTITEMLAYOUT = 26;
    private static final int LAYOUT_PARTNERPLASTICSPRODUCTFILTERDIALOGFRAGMENT = 27;
    /**
     * From 28 on, constant names again follow their resource names with the underscores removed,
     * for example alert_dialogue_with_progress_bar becomes ALERTDIALOGUEWITHPROGRESSBAR.
     */
    private static final int LAYOUT_ALERTDIALOGUEWITHPROGRESSBAR = 28;
    private static final int LAYOUT_APPROVELAYOUT = 29;
    private static final int LAYOUT_ARROWMENULISTITEM = 30;
    private static final int LAYOUT_ASSETLISTITEM = 31;
    private static final int LAYOUT_ATTENDANCEADDFRAGMENT = 32;
    private static final int LAYOUT_AVAILABLEBLUETOOTHDEVICEDIALOGFRAGMENT = 33;
    private static final int LAYOUT_AVAILABLEBLUETOOTHDEVICEDIALOGLISTITEM = 34;
    private static final int LAYOUT_BANKLISTFRAGMENT = 35;
    private static final int LAYOUT_BANKLISTITEM = 36;
    private static final int LAYOUT_BARCHARTDASHBOARDLAYOUT = 37;
    private static final int LAYOUT_BARCHARTITEMLAYOUT = 38;
    private static final int LAYOUT_BARCODESCANLAYOUT = 39;
    private static final int LAYOUT_BARCODESCANNERNEWACTIVITY = 40;
    private static final int LAYOUT_BOOLEANINPUTLAYOUT = 41;
    private static final int LAYOUT_BOOLEANLAYOUT = 42;
    private static final int LAYOUT_BOTTOMSHEETDIALOGTOPLAYOUT = 43;
    private static final int LAYOUT_BRANDWISEIMSSUMMARYLISTITEM = 44;
    private static final int LAYOUT_BREADCRUMBLISTITEM = 45;
    private static final int LAYOUT_CARTDETAILSCAMPAIGNLISTITEM = 46;
    private static final int LAYOUT_CARTDETAILSFRAGMENT = 47;
    private static final int LAYOUT_CARTDETAILSFRAGMENTITEM = 48;
    private static final int LAYOUT_CARTDIALOGLISTITEM = 49;
    /**
     * 50 is the last id of the first block. (50 - 1) / 50 = 0 sends it to createBindings1to50, and
     * its case has to stay in that method.
     */
    private static final int LAYOUT_CARTFILTERDIALOGFRAGMENT = 50;
    /**
     * 51 opens the second block: (51 - 1) / 50 = 1 sends it to createBindings51to100. Its case
     * must sit in that method's switch, not in the one before.
     */
    private static final int LAYOUT_CARTPRODUCTFRAGMENT = 51;
    private static final int LAYOUT_CARTPRODUCTITEM = 52;
    private static final int LAYOUT_CIRCULARPROGRESSINDICATORLAYOUT = 53;
    private static final int LAYOUT_COMMONDIALOGFRAGMENT = 54;
    private static final int LAYOUT_COMMONDIALOGLISTITEM = 55;
    private static final int LAYOUT_COMMONYEARMONTHFILTERBOTTOMSHEETDIALOGFRAGMENT = 56;
    private static final int LAYOUT_CUSTOMERDETAILSQRCODEPDFPREVIEWFRAGMENT = 57;
    private static final int LAYOUT_CUSTOMERINVOICEADDFRAGMENT = 58;
    private static final int LAYOUT_CUSTOMERINVOICEDETAILSPRODUCTITEM = 59;
    private static final int LAYOUT_CUSTOMERINVOICELISTITEM = 60;
    private static final int LAYOUT_CUSTOMERINVOICEPREVIEWDIALOGFRAGMENT = 61;
    private static final int LAYOUT_CUSTOMERINVOICEPREVIEWPRODUCTLISTITEM = 62;
    private static final int LAYOUT_CUSTOMERTYPECOUNTITEMLAYOUT = 63;
    private static final int LAYOUT_DASHBOARDDISTRIBUTORLISTITEM = 64;
    private static final int LAYOUT_DASHBOARDMARKETGRIDITEM = 65;
    private static final int LAYOUT_DASHBOARDREPORTFRAGMENT = 66;
    private static final int LAYOUT_DASHBOARDRETAILERTYPEGRIDITEM = 67;
    private static final int LAYOUT_DASHBOARDV2FILTERDIALOGFRAGMENT = 68;
    private static final int LAYOUT_DASHBOARDV2FRAGMENT = 69;
    private static final int LAYOUT_DASHBOARDV2TABFRAGMENT = 70;
    private static final int LAYOUT_DASHBOARDV3ATTENDANCELAYOUT = 71;
    private static final int LAYOUT_DASHBOARDV3FRAGMENT = 72;
    private static final int LAYOUT_DASHBOARDV3KPISUMMARYITEM = 73;
    private static final int LAYOUT_DASHBOARDV3MOVEMENTLAYOUT = 74;
    private static final int LAYOUT_DASHBOARDV3ORDERSUMMARYLAYOUT = 75;
    private static final int LAYOUT_DASHBOARDV3ORDERSUMMARYWITHVOLUMELAYOUT = 76;
    private static final int LAYOUT_DASHBOARDV3ORDERVISITSUMMARYLAYOUT = 77;
    private static final int LAYOUT_DASHBOARDV3ORDERVISITSUMMARYWITHVOLUMELAYOUT = 78;
    private static final int LAYOUT_DASHBOARDV3TARGETACHIEVEMENTLAYOUT = 79;
    private static final int LAYOUT_DASHBOARDV3TEAMPRESENCELAYOUT = 80;
    private static final int LAYOUT_DASHBOARDV3TODAYSPJPFRAGMENT = 81;
    private static final int LAYOUT_DASHBOARDV3TODAYSPJPITEM = 82;
    private static final int LAYOUT_DASHBOARDV3TODAYSROUTEITEM = 83;
    private static final int LAYOUT_DASHBOARDV3TODAYSTASKFRAGMENT = 84;
    private static final int LAYOUT_DASHBOARDV3TODAYSWORKSCHEDULECARDITEM = 85;
    private static final int LAYOUT_DASHBOARDV3TOPINFOLAYOUT = 86;
    private static final int LAYOUT_DASHBOARDV3WORKSCHEDULEFRAGMENT = 87;
    private static final int LAYOUT_DATELAYOUT = 88;
    private static final int LAYOUT_DEMANDADDLISTITEM = 89;
    private static final int LAYOUT_DEMANDADDLISTTITLE = 90;
    private static final int LAYOUT_DISTRIBUTORDETAILSQRCODEPDFPREVIEWFRAGMENT = 91;
    private static final int LAYOUT_FIELDFORCELISTFRAGMENT = 92;
    private static final int LAYOUT_FIELDFORCELISTITEM = 93;
    private static final int LAYOUT_FILEDISPLAYLAYOUT = 94;
    private static final int LAYOUT_FILELAYOUT = 95;
    private static final int LAYOUT_FILTERDATERANGELAYOUT = 96;
    private static final int LAYOUT_FILTERMONTHYEARLAYOUT = 97;
    private static final int LAYOUT_FILTERSPINNERLAYOUT = 98;
    private static final int LAYOUT_FILTERSTATUSLAYOUT = 99;
    /**
     * 100 closes the second block: (100 - 1) / 50 = 1 still picks createBindings51to100, where
     * this id's case lives.
     */
    private static final int LAYOUT_FILTERTOPLAYOUT = 100;
    /**
     * 101 opens the third block: (101 - 1) / 50 = 2 routes it to createBindings101to150.
     */
    private static final int LAYOUT_FORECASTLISTFRAGMENT = 101;
    private static final int LAYOUT_FORECASTLISTITEM = 102;
    private static final int LAYOUT_FRAGMENTCUSTOMERINVOICEDETAILS = 103;
    private static final int LAYOUT_FRAGMENTCUSTOMERINVOICELISTFILTER = 104;
    private static final int LAYOUT_FRAGMENTDASHBOARD = 105;
    private static final int LAYOUT_FRAGMENTDASHBOARDTOPINFO = 106;
    private static final int LAYOUT_FRAGMENTDISTRIBUTORDETAILS = 107;
    /**
     * The binding class built for this layout carries a 2 suffix that neither the constant nor the
     * resource name has. Only the constructor call in createBindings101to150 links them.
     */
    private static final int LAYOUT_FRAGMENTDISTRIBUTORLIST = 108;
    private static final int LAYOUT_FRAGMENTDISTRIBUTORLISTFILTERDIALOG = 109;
    private static final int LAYOUT_FRIDGEADDFRAGMENT = 110;
    private static final int LAYOUT_FRIDGEIMAGEEDITFRAGMENT = 111;
    private static final int LAYOUT_FRIDGELISTFRAGMENT = 112;
    private static final int LAYOUT_FRIDGELISTITEM = 113;
    private static final int LAYOUT_FRIDGEPRODUCTITEMLAYOUT = 114;
    private static final int LAYOUT_FRIDGESTOCKSURVEYADDFRAGMENT = 115;
    private static final int LAYOUT_FRIDGESTOCKSURVEYDETAILSFRAGMENT = 116;
    private static final int LAYOUT_FRIDGESTOCKSURVEYLISTITEM = 117;
    private static final int LAYOUT_FRIDGESURVEYBARCODESCANNERACTIVITY = 118;
    private static final int LAYOUT_IMAGEADDLAYOUT = 119;
    private static final int LAYOUT_IMAGELAYOUT = 120;
    private static final int LAYOUT_IMSADDFRAGMENT = 121;
    private static final int LAYOUT_IMSADDPRODUCTITEMLAYOUT = 122;
    private static final int LAYOUT_IMSCOMMONFILTERDIALOGFRAGMENT = 123;
    private static final int LAYOUT_IMSDETAILSFRAGMENT = 124;
    private static final int LAYOUT_IMSDETAILSPRDOUCTITEMLAYOUT = 125;
    private static final int LAYOUT_IMSEDITFRAGMENT = 126;
    private static final int LAYOUT_IMSEDITPRODUCTITEMLAYOUT = 127;
    private static final int LAYOUT_IMSLISTFILTERFRAGMENT = 128;
    private static final int LAYOUT_IMSLISTFRAGMENT = 129;
    private static final int LAYOUT_IMSLISTITEM = 130;
    private static final int LAYOUT_IMSSUMMARYBYCATEGORYFRAGMENT = 131;
    private static final int LAYOUT_IMSSUMMARYBYCATEGORYITEM = 132;
    private static final int LAYOUT_IMSSUMMARYBYSKUFRAGMENT = 133;
    private static final int LAYOUT_IMSSUMMARYBYSKUITEM = 134;
    private static final int LAYOUT_IMSSUMMARYBYUSERFRAGMENT = 135;
    private static final int LAYOUT_IMSSUMMARYBYUSERITEM = 136;
    private static final int LAYOUT_IMSSUMMARYFRAGMENT = 137;
    private static final int LAYOUT_IMSSUMMARYLISTITEM = 138;
    private static final int LAYOUT_IMSSUMMARYOFUSERWISESKUDIALOGFRAGMENT = 139;
    private static final int LAYOUT_IMSSUMMARYOFUSERWISESKUDIALOGITEM = 140;
    private static final int LAYOUT_IMSTABHOLDERFRAGMENT = 141;
    private static final int LAYOUT_INVOICESUMMARYBYCUSTOMERFRAGMENT = 142;
    private static final int LAYOUT_INVOICESUMMARYBYCUSTOMERLISTITEM = 143;
    private static final int LAYOUT_INVOICESUMMARYBYDEALERFRAGMENT = 144;
    private static final int LAYOUT_INVOICESUMMARYBYDEALERLISTITEM = 145;
    private static final int LAYOUT_INVOICESUMMARYBYDISTRIBUTORFRAGMENT = 146;
    private static final int LAYOUT_INVOICESUMMARYBYDISTRIBUTORLISTITEM = 147;
    private static final int LAYOUT_INVOICESUMMARYBYPRODUCTFRAGMENT = 148;
    private static final int LAYOUT_INVOICESUMMARYBYPRODUCTLISTITEM = 149;
    /**
     * 150 closes the third block: (150 - 1) / 50 = 2, so its case belongs in
     * createBindings101to150.
     */
    private static final int LAYOUT_ITEMDISTRIBUTORLIST = 150;
    /**
     * 151 opens the fourth block: (151 - 1) / 50 = 3 routes it to createBindings151to200.
     */
    private static final int LAYOUT_KPIFIVECOLUMNTABLELAYOUT = 151;
    private static final int LAYOUT_KPITHREECOLUMNTABLELAYOUT = 152;
    private static final int LAYOUT_LISTITEMMENUDISTRIBUTOR = 153;
    private static final int LAYOUT_MAPFRAGMENT = 154;
    private static final int LAYOUT_MARKETCUSTOMERCOUNTLAYOUT = 155;
    private static final int LAYOUT_MARKETFRAGMENT = 156;
    private static final int LAYOUT_MARKETLEVELANDMARKETINFOLAYOUT = 157;
    private static final int LAYOUT_MARKETPRODUCTBRANDTARGETACHIEVEMENTLISTITEM = 158;
    private static final int LAYOUT_MARKETPRODUCTTARGETACHIEVEMENTLISTFRAGMENT = 159;
    private static final int LAYOUT_MARKETPRODUCTTARGETACHIEVEMENTLISTITEM = 160;
    private static final int LAYOUT_MARKETSALESANDCOLLECTIONADDLISTITEM = 161;
    private static final int LAYOUT_MARKETTARGETACHIEVEMENTGRAPH = 162;
    private static final int LAYOUT_MARKETTARGETFRAGMENT = 163;
    private static final int LAYOUT_MARKETTARGETLISTITEM = 164;
    private static final int LAYOUT_MARKETTARGETWITHSALESANDCOLLECTIONLISTITEM = 165;
    private static final int LAYOUT_MARKETWISETARGETACHIEVEMENTOFPRODUCTREPORTFRAGMENT = 166;
    private static final int LAYOUT_MARKETWISETARGETACHIEVEMENTOFPRODUCTREPORTLISTITEM = 167;
    private static final int LAYOUT_MEMOPROGRESSINDICATOR = 168;
    private static final int LAYOUT_MOVEMENTADDFRAGMENT = 169;
    private static final int LAYOUT_MOVEMENTLISTFILTERFRAGMENT = 170;
    private static final int LAYOUT_MOVEMENTLISTFRAGMENT = 171;
    private static final int LAYOUT_MOVEMENTLISTITEM = 172;
    private static final int LAYOUT_MULTIPLEINVOICESUBMITDIALOGFRAGMENT = 173;
    private static final int LAYOUT_MULTIPLEINVOICESUBMITDIALOGITEM = 174;
    private static final int LAYOUT_NODATALAYOUT = 175;
    private static final int LAYOUT_NOTICEFILEDISPLAYLAYOUT = 176;
    private static final int LAYOUT_NOTICELISTFRAGMENT = 177;
    private static final int LAYOUT_NOTICELISTITEM = 178;
    private static final int LAYOUT_NOTIFICATIONHOLDERFRAGMENT = 179;
    private static final int LAYOUT_NOTIFICATIONLISTFRAGMENT = 180;
    private static final int LAYOUT_OPTIONALUPDATELAYOUT = 181;
    private static final int LAYOUT_ORDERAMOUNTBYPRODUCTDIALOGFRAGMENT = 182;
    private static final int LAYOUT_ORDERAMOUNTBYPRODUCTDIALOGLISTITEM = 183;
    private static final int LAYOUT_ORDERDETAILSCAMPAIGNLISTITEM = 184;
    private static final int LAYOUT_ORDERDETAILSFRAGMENT = 185;
    private static final int LAYOUT_ORDERDETAILSINVOICESECTIONITEM = 186;
    private static final int LAYOUT_ORDERDETAILSITEM = 187;
    private static final int LAYOUT_ORDERDETAILSLISTITEM = 188;
    private static final int LAYOUT_ORDERDETAILSPRODUCTLISTITEM = 189;
    private static final int LAYOUT_ORDEREDITFRAGMENT = 190;
    private static final int LAYOUT_ORDERFILTERDIALOGLISTITEM = 191;
    private static final int LAYOUT_ORDERPREVIEWDIALOGFRAGMENT = 192;
    private static final int LAYOUT_ORDERPRODUCTITEM = 193;
    private static final int LAYOUT_ORDERPRODUCTLISTITEM = 194;
    private static final int LAYOUT_ORDERPRODUCTSUMMARYITEM = 195;
    private static final int LAYOUT_ORDERRETURNPRODUCTLISTITEM = 196;
    private static final int LAYOUT_ORDERSUMMARYBYBRANDITEM = 197;
    private static final int LAYOUT_ORDERSUMMARYBYCOLLECTORFRAGMENT = 198;
    private static final int LAYOUT_ORDERSUMMARYBYCUSTOMERFRAGMENT = 199;
    /**
     * 200 closes the fourth block: (200 - 1) / 50 = 3, so its case belongs in
     * createBindings151to200.
     */
    private static final int LAYOUT_ORDERSUMMARYBYCUSTOMERLISTITEM = 200;
    /**
     * 201 opens the fifth block: (201 - 1) / 50 = 4 routes it to createBindings201to250.
     */
    private static final int LAYOUT_ORDERSUMMARYBYDEALERFRAGMENT = 201;
    private static final int LAYOUT_ORDERSUMMARYBYDEALERLISTITEM = 202;
    private static final int LAYOUT_ORDERSUMMARYBYDISTRIBUTORFRAGMENT = 203;
    private static final int LAYOUT_ORDERSUMMARYBYDISTRIBUTORLISTITEM = 204;
    private static final int LAYOUT_ORDERSUMMARYBYPRODUCTFRAGMENT = 205;
    private static final int LAYOUT_ORDERSUMMARYBYPRODUCTLISTITEM = 206;
    private static final int LAYOUT_ORDERSUMMARYBYRETAILERFRAGMENT = 207;
    private static final int LAYOUT_ORDERSUMMARYBYUSERFRAGMENT = 208;
    private static final int LAYOUT_ORDERSUMMARYBYUSERLISTITEM = 209;
    private static final int LAYOUT_ORDERSUMMARYITEM = 210;
    private static final int LAYOUT_ORDERVSDELIVERYBYBRANDFRAGMENT = 211;
    private static final int LAYOUT_ORDERVSDELIVERYBYSKUFRAGMENT = 212;
    private static final int LAYOUT_ORDERVSDELIVERYBYUSERDETAILSDIALOGFRAGMENT = 213;
    private static final int LAYOUT_ORDERVSDELIVERYBYUSERFILTERFRAGMENT = 214;
    private static final int LAYOUT_ORDERVSDELIVERYBYUSERFRAGMENT = 215;
    private static final int LAYOUT_ORDERVSDELIVERYCOMMONFILTERDIALOGFRAGMENT = 216;
    private static final int LAYOUT_ORDERVSDELIVERYLISTITEM = 217;
    private static final int LAYOUT_ORDERVSDELIVERYTABHOLDERFRAGMENT = 218;
    private static final int LAYOUT_ORDERVSDELIVERYUSERTABITEM = 219;
    private static final int LAYOUT_OTPVERIFICATIONDIALOGFRAGMENT = 220;
    private static final int LAYOUT_PARTYTYPESELECTIONDIALOGFRAGMENT = 221;
    private static final int LAYOUT_PENDINGCUSTOMERLISTFRAGMENT = 222;
    private static final int LAYOUT_PENDINGCUSTOMERLISTITEM = 223;
    private static final int LAYOUT_PJPADDBOTTOMSHEETDIALOGFRAGMENT = 224;
    private static final int LAYOUT_PJPMONTHLYTOURPLANFILTERDIALOGFRAGMENT = 225;
    private static final int LAYOUT_PJPMONTHLYTOURPLANFRAGMENT = 226;
    private static final int LAYOUT_PJPMONTHLYTOURPLANITEM = 227;
    private static final int LAYOUT_PJPTOURPLANADDFRAGMENT = 228;
    private static final int LAYOUT_PJPTOURPLANDATAITEM = 229;
    private static final int LAYOUT_PRODUCTBRANDITEMLAYOUT = 230;
    private static final int LAYOUT_PRODUCTDETAILSFRAGMENT = 231;
    private static final int LAYOUT_PRODUCTLISTFRAGMENT = 232;
    private static final int LAYOUT_PRODUCTLISTITEM = 233;
    private static final int LAYOUT_PRODUCTOFFERDETAILSFRAGMENT = 234;
    private static final int LAYOUT_PRODUCTOFFERLISTCONTAINERFRAGMENT = 235;
    private static final int LAYOUT_PRODUCTOFFERLISTCONTAINERITEM = 236;
    private static final int LAYOUT_PRODUCTOFFERLISTDIALOGFRAGMENT = 237;
    private static final int LAYOUT_PRODUCTORDERADDGRIDFRAGMENT = 238;
    private static final int LAYOUT_PRODUCTORDERGRIDDIALOGFRAGMENT = 239;
    private static final int LAYOUT_PRODUCTORDERLISTGRIDFRAGMENT = 240;
    private static final int LAYOUT_PRODUCTORDERLISTGRIDITEM = 241;
    private static final int LAYOUT_PRODUCTSELECTIONDIALOGFRAGMENT = 242;
    private static final int LAYOUT_PRODUCTSELECTIONDIALOGLISTITEM = 243;
    private static final int LAYOUT_PROFILEINFOFRAGMENT = 244;
    private static final int LAYOUT_PROFILEINFOPARENTMARKETNAMELISTITEM = 245;
    private static final int LAYOUT_PROFILEINFOV2FRAGMENT = 246;
    private static final int LAYOUT_PROFILEINFOV2MARKETITEM = 247;
    private static final int LAYOUT_PROGRESSINDICATORITEM = 248;
    private static final int LAYOUT_PROJECTDEMANDLISTFILTERDIALOGFRAGMENT = 249;
    /**
     * 250 closes the fifth block: (250 - 1) / 50 = 4, so its case belongs in
     * createBindings201to250.
     */
    private static final int LAYOUT_PROJECTDEMANDLISTFRAGMENT = 250;
    /**
     * 251 opens the sixth block: (251 - 1) / 50 = 5 routes it to createBindings251to300.
     */
    private static final int LAYOUT_PROJECTDEMANDLISTITEM = 251;
    private static final int LAYOUT_PROJECTDEMANDMANAGEFRAGMENT = 252;
    private static final int LAYOUT_QRCODEGENERATORFRAGMENT = 253;
    private static final int LAYOUT_QRPRINTLAYOUT = 254;
    private static final int LAYOUT_RETAILERORDEROFCOLLECTORBYSKUDIALOGFRAGMENT = 255;
    private static final int LAYOUT_RETAILERORDEROFCOLLECTORBYSKUDIALOGLISTITEM = 256;
    private static final int LAYOUT_RETAILERORDERSUMMARYBYBRANDFRAGMENT = 257;
    private static final int LAYOUT_RETAILERORDERSUMMARYBYPRODUCTFRAGMENT = 258;
    private static final int LAYOUT_RETAILERRETURNADDFRAGMENT = 259;
    private static final int LAYOUT_RETAILERRETURNADDPRODUCTITEM = 260;
    private static final int LAYOUT_RETAILERRETURNBYORDERDETAILSFRAGMENT = 261;
    private static final int LAYOUT_RETAILERRETURNBYORDERDETAILSPRODUCTITEM = 262;
    private static final int LAYOUT_RETAILERRETURNBYORDERFILTERDIALOGFRAGMENT = 263;
    private static final int LAYOUT_RETAILERRETURNBYORDERLISTFRAGMENT = 264;
    private static final int LAYOUT_RETAILERRETURNBYORDERLISTITEM = 265;
    private static final int LAYOUT_RETAILERRETURNDETAILSFRAGMENT = 266;
    private static final int LAYOUT_RETAILERRETURNDETAILSPRODUCTITEM = 267;
    private static final int LAYOUT_RETAILERRETURNEDITFRAGMENT = 268;
    private static final int LAYOUT_RETAILERRETURNEDITPRODUCTITEM = 269;
    private static final int LAYOUT_RETAILERRETURNLISTFILTERFRAGMENT = 270;
    private static final int LAYOUT_RETAILERRETURNLISTITEM = 271;
    private static final int LAYOUT_ROUTEPLANMONTHLYFILTERDIALOGFRAGMENT = 272;
    private static final int LAYOUT_ROUTEPLANMONTHLYFRAGMENT = 273;
    private static final int LAYOUT_ROUTEPLANMONTHLYLISTITEM = 274;
    private static final int LAYOUT_RTMINVOICEADDFRAGMENT = 275;
    private static final int LAYOUT_RTMINVOICEADDPRODUCTITEM = 276;
    private static final int LAYOUT_RTMINVOICEDETAILSCAMPAIGNLISTITEM = 277;
    private static final int LAYOUT_RTMINVOICEDETAILSFRAGMENT = 278;
    private static final int LAYOUT_RTMINVOICEDETAILSPRODUCTITEM = 279;
    private static final int LAYOUT_RTMINVOICEPREVIEWDIALOGFRAGMENT = 280;
    private static final int LAYOUT_RTMINVOICEPREVIEWPRODUCTLISTITEM = 281;
    private static final int LAYOUT_RTMINVOICEPRODUCTLISTFRAGMENT = 282;
    private static final int LAYOUT_RTMORDERADDFRAGMENT = 283;
    private static final int LAYOUT_RTMORDERDETAILSCAMPAIGNLISTITEM = 284;
    private static final int LAYOUT_RTMORDERDETAILSINVOICESECTION = 285;
    private static final int LAYOUT_RTMORDERDETAILSPRODUCTLISTITEM = 286;
    private static final int LAYOUT_RTMORDEREDITFRAGMENT = 287;
    private static final int LAYOUT_RTMORDERFILTERDIALOGFRAGMENT = 288;
    private static final int LAYOUT_RTMORDERPRODUCTDETAILSFRAGMENT = 289;
    private static final int LAYOUT_RTMORDERPRODUCTLISTFOREDITFRAGMENT = 290;
    private static final int LAYOUT_RTMORDERPRODUCTLISTFRAGMENT = 291;
    private static final int LAYOUT_RTMORDERPRODUCTLISTITEMFOREDIT = 292;
    private static final int LAYOUT_SALESTARGETFRAGMENT = 293;
    private static final int LAYOUT_SERVICEINCOMEADDFRAGMENT = 294;
    private static final int LAYOUT_SERVICEINCOMELISTFILTERDIALOGFRAGMENT = 295;
    private static final int LAYOUT_SERVICEINCOMELISTFRAGMENT = 296;
    private static final int LAYOUT_SERVICEINCOMELISTITEM = 297;
    private static final int LAYOUT_SIMPLELISTITEM = 298;
    private static final int LAYOUT_SITEDETAILSFRAGMENT = 299;
    /**
     * 300 closes the sixth block: (300 - 1) / 50 = 5. Unlike the classes with a bare 2 suffix, the
     * V2 here appears in the resource name, the tag literal and the class name alike.
     */
    private static final int LAYOUT_SITEDETAILSFRAGMENTV2 = 300;
    /**
     * 301 opens the seventh block: (301 - 1) / 50 = 6 routes it to createBindings301to350.
     */
    private static final int LAYOUT_SITELAYOUT = 301;
    private static final int LAYOUT_SITELISTFILTERDIALOGFRAGMENT = 302;
    private static final int LAYOUT_SITELISTFRAGMENT = 303;
    private static final int LAYOUT_SITELISTITEM = 304;
    private static final int LAYOUT_SITEMANAGEFRAGMENT = 305;
    private static final int LAYOUT_SITEUPDATELOCATIONFRAGMENT = 306;
    private static final int LAYOUT_SPINNERLAYOUT = 307;
    private static final int LAYOUT_STOCKLISTFILTERBOTTOMSHEETDIALOGFRAGMENT = 308;
    private static final int LAYOUT_SUMMARYNODATALAYOUT = 309;
    private static final int LAYOUT_SYNCLISTITEM = 310;
    private static final int LAYOUT_TACLAIMREQUESTDETAILSFRAGMENT = 311;
    private static final int LAYOUT_TADACLAIMFRAGMENT = 312;
    private static final int LAYOUT_TADAREQUESTLISTITEM = 313;
    private static final int LAYOUT_TARGETANDACHIEVEMENTBARCHARTITEMLAYOUT = 314;
    private static final int LAYOUT_TARGETANDACHIEVEMENTLISTFILTERDIALOGFRAGMENT = 315;
    private static final int LAYOUT_TARGETANDACHIEVEMENTLISTFRAGMENT = 316;
    private static final int LAYOUT_TARGETANDACHIEVEMENTLISTITEM = 317;
    private static final int LAYOUT_TARGETANDACHIEVEMENTOPTIONFRAGMENT = 318;
    private static final int LAYOUT_TARGETANDACHIEVEMENTSUBLISTITEM = 319;
    private static final int LAYOUT_TARGETANDACHIEVEMENTTABHOLDERFRAGMENT = 320;
    private static final int LAYOUT_TARGETFILTERDIALOGFRAGMENT = 321;
    private static final int LAYOUT_TARGETFRAGMENT = 322;
    private static final int LAYOUT_TARGETLISTITEM = 323;
    private static final int LAYOUT_TEAMFRAGMENT = 324;
    private static final int LAYOUT_TEAMPRESENCEDETAILSFILTERDIALOGFRAGMENT = 325;
    private static final int LAYOUT_TEAMPRESENCESUMMARY = 326;
    private static final int LAYOUT_TEAMPRESENCESUMMARYDETAILSFRAGMENT = 327;
    private static final int LAYOUT_TEAMPRESENCESUMMARYITEM = 328;
    private static final int LAYOUT_TEAMPROGRESSSUMMARY = 329;
    private static final int LAYOUT_TEAMSCHEDULEDAYFRAGMENT = 330;
    private static final int LAYOUT_TEAMSCHEDULEGROUPITEM = 331;
    private static final int LAYOUT_TEAMSCHEDULEMEMBERITEM = 332;
    private static final int LAYOUT_TEAMSCHEDULEMEMBERSFRAGMENT = 333;
    private static final int LAYOUT_TEAMSCHEDULESTABHOLDERFRAGMENT = 334;
    private static final int LAYOUT_TEXTINPUTLAYOUT = 335;
    private static final int LAYOUT_TEXTLAYOUT = 336;
    private static final int LAYOUT_TITLELISTLAYOUT = 337;
    private static final int LAYOUT_TITLEVALUELAYOUT = 338;
    private static final int LAYOUT_TODAYSPJPFRAGMENT = 339;
    private static final int LAYOUT_TODAYSTASKDETAILSFRAGMENT = 340;
    private static final int LAYOUT_TODAYSTASKFRAGMENT = 341;
    private static final int LAYOUT_TODAYSTASKNODATALAYOUT = 342;
    private static final int LAYOUT_TODAYSTASKTOURPLANITEM = 343;
    private static final int LAYOUT_TOURALLOWANCECLAIMADDFRAGMENT = 344;
    private static final int LAYOUT_TOURALLOWANCECLAIMLISTFILTERDIALOGFRAGMENT = 345;
    private static final int LAYOUT_TOURALLOWANCECLAIMLISTFRAGMENT = 346;
    private static final int LAYOUT_TOURALLOWANCECLAIMLISTITEM = 347;
    private static final int LAYOUT_TRAININGACTIVITYLISTITEM = 348;
    private static final int LAYOUT_TRAININGDETAILSFRAGMENT = 349;
    /**
     * 350 closes the seventh block: (350 - 1) / 50 = 6, so its case belongs in
     * createBindings301to350.
     */
    private static final int LAYOUT_TRAININGLISTFRAGMENT = 350;
    /**
     * 351 opens the last block: (351 - 1) / 50 = 7 routes it to createBindings351to376. That block
     * holds 26 ids instead of 50.
     */
    private static final int LAYOUT_TRAININGLISTITEM = 351;
    private static final int LAYOUT_UPDATEATTENDANCELOCATIONFRAGMENT = 352;
    private static final int LAYOUT_USERKPIFILTERFRAGMENT = 353;
    private static final int LAYOUT_USERKPIFRAGMENT = 354;
    private static final int LAYOUT_USERSALESANDCOLLECTIONREPORTLISTFRAGMENT = 355;
    private static final int LAYOUT_USERSALESANDCOLLECTIONREPORTLISTITEM = 356;
    private static final int LAYOUT_USERVISITORDERINVOICEKPIREPORTITEM = 357;
    private static final int LAYOUT_VIEWUSERATTENDANCELOCATIONFRAGMENT = 358;
    private static final int LAYOUT_VIEWUSERJOBLOCATIONFRAGMENT = 359;
    private static final int LAYOUT_WORKSCHEDULEADDDIALOGFRAGMENT = 360;
    private static final int LAYOUT_WORKSCHEDULEADDFRAGMENT = 361;
    private static final int LAYOUT_WORKSCHEDULEADDROUTEITEM = 362;
    private static final int LAYOUT_WORKSCHEDULEADDROUTELAYOUT = 363;
    private static final int LAYOUT_WORKSCHEDULECALENDARDAYITEM = 364;
    private static final int LAYOUT_WORKSCHEDULECALENDARFRAGMENT = 365;
    private static final int LAYOUT_WORKSCHEDULEDATESTRIPITEM = 366;
    private static final int LAYOUT_WORKSCHEDULEENTRYCARDITEM = 367;
    private static final int LAYOUT_WORKSCHEDULEENTRYFIELDROW = 368;
    private static final int LAYOUT_WORKSCHEDULEENTRYITEM = 369;
    private static final int LAYOUT_WORKSCHEDULELISTFRAGMENT = 370;
    private static final int LAYOUT_WORKSCHEDULETEAMENTRYROW = 371;
    private static final int LAYOUT_WORKSCHEDULETYPESELECTIONDIALOG = 372;
    private static final int LAYOUT_ZEROINVOICEDCUSTOMERLISTBOTTOMSHEETFILTERDIALOGFRAGMENT = 373;
    private static final int LAYOUT_ZEROINVOICEDCUSTOMERLISTITEM = 374;
    private static final int LAYOUT_ZEROSALESCUSTOMERINFOLISTFRAGMENT = 375;
    /**
     * 376 is the highest id: (376 - 1) / 50 = 7. Any new constant from 377 to 400 would still land
     * in block 7 and need a case in createBindings351to376. A constant of 401 or more gives 8,
     * which getDataBinder's switch sends to its default branch and so to null.
     */
    private static final int LAYOUT_ZEROSALESCUSTOMERINFOLISTITEM = 376;

    /**
     * Keys are R.layout resource ids and values are the local constants. The starting capacity of
     * 376 equals the number of put calls below, so the array doesn't have to grow while the static
     * block runs. SparseIntArray keeps its keys sorted and finds them by binary search, so one get
     * takes about log2(376), roughly nine comparisons.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(376);

    static {
        // Runs once when the class is initialised and is the only code that writes layoutIds;
        // everything after only reads it. A layout left out here makes get return 0, so
        // getDataBinder returns null for it even if a case exists further down. If the same
        // resource id were put twice, the second value would replace the first.
        layoutIds.put(R.layout.activity_barcode_scanner_new, LAYOUT_ACTIVITYBARCODESCANNERNEW);
        layoutIds.put(R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
        layoutIds.put(R.layout.activity_invoice_summary, LAYOUT_ACTIVITYINVOICESUMMARY);
        layoutIds.put(R.layout.activity_notice_details, LAYOUT_ACTIVITYNOTICEDETAILS);
        layoutIds.put(R.layout.activity_notice_list, LAYOUT_ACTIVITYNOTICELIST);
        layoutIds.put(R.layout.activity_order_summary, LAYOUT_ACTIVITYORDERSUMMARY);
        layoutIds.put(R.layout.activity_view_customer_location, LAYOUT_ACTIVITYVIEWCUSTOMERLOCATION);
        layoutIds.put(R.layout.afm_brand_wise_summary_list_item, LAYOUT_AFMBRANDWISESUMMARYLISTITEM);
        layoutIds.put(R.layout.afm_order_summary_fragment, LAYOUT_AFMORDERSUMMARYFRAGMENT);
        layoutIds.put(R.layout.afm_order_summary_list_item, LAYOUT_AFMORDERSUMMARYLISTITEM);
        layoutIds.put(R.layout.afm_order_tab_holder_fragment, LAYOUT_AFMORDERTABHOLDERFRAGMENT);
        // From here to the put for 27, the resource name's prefix differs from the constant's
        // PARTNER prefix. This line alone pairs the two, and the tag literal checked later follows
        // the resource name, not the constant.
        layoutIds.put(R.layout.akij_flour_order_add_fragment, LAYOUT_PARTNERFLOURORDERADDFRAGMENT);
        layoutIds.put(R.layout.akij_flour_order_add_fragmnet_item, LAYOUT_PARTNERFLOURORDERADDFRAGMNETITEM);
        layoutIds.put(R.layout.akij_flour_order_details_fragment, LAYOUT_PARTNERFLOURORDERDETAILSFRAGMENT);
        layoutIds.put(R.layout.akij_flour_order_list_item_layout, LAYOUT_PARTNERFLOURORDERLISTITEMLAYOUT);
        layoutIds.put(R.layout.akij_flour_order_product_list_fragment, LAYOUT_PARTNERFLOURORDERPRODUCTLISTFRAGMENT);
        layoutIds.put(R.layout.akij_flour_order_product_list_item, LAYOUT_PARTNERFLOURORDERPRODUCTLISTITEM);
        layoutIds.put(R.layout.akij_flour_preview_dialog_fragment, LAYOUT_PARTNERFLOURPREVIEWDIALOGFRAGMENT);
        layoutIds.put(R.layout.akij_order_add_fragment, LAYOUT_PARTNERORDERADDFRAGMENT);
        layoutIds.put(R.layout.akij_order_add_fragment_item, LAYOUT_PARTNERORDERADDFRAGMENTITEM);
        layoutIds.put(R.layout.akij_order_preview_dialog_fragment, LAYOUT_PARTNERORDERPREVIEWDIALOGFRAGMENT);
        layoutIds.put(R.layout.akij_order_product_item, LAYOUT_PARTNERORDERPRODUCTITEM);
        layoutIds.put(R.layout.akij_order_product_list_fragment, LAYOUT_PARTNERORDERPRODUCTLISTFRAGMENT);
        layoutIds.put(R.layout.akij_pastics_dialog_item, LAYOUT_PARTNERPASTICSDIALOGITEM);
        layoutIds.put(R.layout.akij_plastics_order_details_fragment, LAYOUT_PARTNERPLASTICSORDERDETAILSFRAGMENT);
        layoutIds.put(R.layout.akij_plastics_order_list_item_layout, LAYOUT_PARTNERPLASTICSORDERLISTITEMLAYOUT);
        layoutIds.put(R.layout.akij_plastics_product_filter_dialog_fragment, LAYOUT_PARTNERPLASTICSPRODUCTFILTERDIALOGFRAGMENT);
        // The pairing returns to names that match: each resource name here equals its constant
        // name with the underscores dropped.
        layoutIds.put(R.layout.alert_dialogue_with_progress_bar, LAYOUT_ALERTDIALOGUEWITHPROGRESSBAR);
        layoutIds.put(R.layout.approve_layout, LAYOUT_APPROVELAYOUT);
        layoutIds.put(R.layout.arrow_menu_list_item, LAYOUT_ARROWMENULISTITEM);
        layoutIds.put(R.layout.asset_list_item, LAYOUT_ASSETLISTITEM);
        layoutIds.put(R.layout.attendance_add_fragment, LAYOUT_ATTENDANCEADDFRAGMENT);
        layoutIds.put(R.layout.available_bluetooth_device_dialog_fragment, LAYOUT_AVAILABLEBLUETOOTHDEVICEDIALOGFRAGMENT);
        layoutIds.put(R.layout.available_bluetooth_device_dialog_list_item, LAYOUT_AVAILABLEBLUETOOTHDEVICEDIALOGLISTITEM);
        layoutIds.put(R.layout.bank_list_fragment, LAYOUT_BANKLISTFRAGMENT);
        layoutIds.put(R.layout.bank_list_item, LAYOUT_BANKLISTITEM);
        layoutIds.put(R.layout.bar_chart_dashboard_layout, LAYOUT_BARCHARTDASHBOARDLAYOUT);
        layoutIds.put(R.layout.bar_chart_item_layout, LAYOUT_BARCHARTITEMLAYOUT);
        layoutIds.put(R.layout.barcode_scan_layout, LAYOUT_BARCODESCANLAYOUT);
        layoutIds.put(R.layout.barcode_scanner_new_activity, LAYOUT_BARCODESCANNERNEWACTIVITY);
        layoutIds.put(R.layout.boolean_input_layout, LAYOUT_BOOLEANINPUTLAYOUT);
        layoutIds.put(R.layout.boolean_layout, LAYOUT_BOOLEANLAYOUT);
        layoutIds.put(R.layout.bottom_sheet_dialog_top_layout, LAYOUT_BOTTOMSHEETDIALOGTOPLAYOUT);
        layoutIds.put(R.layout.brand_wise_ims_summary_list_item, LAYOUT_BRANDWISEIMSSUMMARYLISTITEM);
        layoutIds.put(R.layout.bread_crumb_list_item, LAYOUT_BREADCRUMBLISTITEM);
        layoutIds.put(R.layout.cart_details_campaign_list_item, LAYOUT_CARTDETAILSCAMPAIGNLISTITEM);
        layoutIds.put(R.layout.cart_details_fragment, LAYOUT_CARTDETAILSFRAGMENT);
        layoutIds.put(R.layout.cart_details_fragment_item, LAYOUT_CARTDETAILSFRAGMENTITEM);
        layoutIds.put(R.layout.cart_dialog_list_item, LAYOUT_CARTDIALOGLISTITEM);
        layoutIds.put(R.layout.cart_filter_dialog_fragment, LAYOUT_CARTFILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.cart_product_fragment, LAYOUT_CARTPRODUCTFRAGMENT);
        layoutIds.put(R.layout.cart_product_item, LAYOUT_CARTPRODUCTITEM);
        layoutIds.put(R.layout.circular_progress_indicator_layout, LAYOUT_CIRCULARPROGRESSINDICATORLAYOUT);
        layoutIds.put(R.layout.common_dialog_fragment, LAYOUT_COMMONDIALOGFRAGMENT);
        layoutIds.put(R.layout.common_dialog_list_item, LAYOUT_COMMONDIALOGLISTITEM);
        layoutIds.put(R.layout.common_year_month_filter_bottom_sheet_dialog_fragment, LAYOUT_COMMONYEARMONTHFILTERBOTTOMSHEETDIALOGFRAGMENT);
        layoutIds.put(R.layout.customer_details_qr_code_pdf_preview_fragment, LAYOUT_CUSTOMERDETAILSQRCODEPDFPREVIEWFRAGMENT);
        layoutIds.put(R.layout.customer_invoice_add_fragment, LAYOUT_CUSTOMERINVOICEADDFRAGMENT);
        layoutIds.put(R.layout.customer_invoice_details_product_item, LAYOUT_CUSTOMERINVOICEDETAILSPRODUCTITEM);
        layoutIds.put(R.layout.customer_invoice_list_item, LAYOUT_CUSTOMERINVOICELISTITEM);
        layoutIds.put(R.layout.customer_invoice_preview_dialog_fragment, LAYOUT_CUSTOMERINVOICEPREVIEWDIALOGFRAGMENT);
        layoutIds.put(R.layout.customer_invoice_preview_product_list_item, LAYOUT_CUSTOMERINVOICEPREVIEWPRODUCTLISTITEM);
        layoutIds.put(R.layout.customer_type_count_item_layout, LAYOUT_CUSTOMERTYPECOUNTITEMLAYOUT);
        layoutIds.put(R.layout.dashboard_distributor_list_item, LAYOUT_DASHBOARDDISTRIBUTORLISTITEM);
        layoutIds.put(R.layout.dashboard_market_grid_item, LAYOUT_DASHBOARDMARKETGRIDITEM);
        layoutIds.put(R.layout.dashboard_report_fragment, LAYOUT_DASHBOARDREPORTFRAGMENT);
        layoutIds.put(R.layout.dashboard_retailer_type_grid_item, LAYOUT_DASHBOARDRETAILERTYPEGRIDITEM);
        layoutIds.put(R.layout.dashboard_v2_filter_dialog_fragment, LAYOUT_DASHBOARDV2FILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.dashboard_v2_fragment, LAYOUT_DASHBOARDV2FRAGMENT);
        layoutIds.put(R.layout.dashboard_v2_tab_fragment, LAYOUT_DASHBOARDV2TABFRAGMENT);
        layoutIds.put(R.layout.dashboard_v3_attendance_layout, LAYOUT_DASHBOARDV3ATTENDANCELAYOUT);
        layoutIds.put(R.layout.dashboard_v3_fragment, LAYOUT_DASHBOARDV3FRAGMENT);
        layoutIds.put(R.layout.dashboard_v3_kpi_summary_item, LAYOUT_DASHBOARDV3KPISUMMARYITEM);
        layoutIds.put(R.layout.dashboard_v3_movement_layout, LAYOUT_DASHBOARDV3MOVEMENTLAYOUT);
        layoutIds.put(R.layout.dashboard_v3_order_summary_layout, LAYOUT_DASHBOARDV3ORDERSUMMARYLAYOUT);
        layoutIds.put(R.layout.dashboard_v3_order_summary_with_volume_layout, LAYOUT_DASHBOARDV3ORDERSUMMARYWITHVOLUMELAYOUT);
        layoutIds.put(R.layout.dashboard_v3_order_visit_summary_layout, LAYOUT_DASHBOARDV3ORDERVISITSUMMARYLAYOUT);
        layoutIds.put(R.layout.dashboard_v3_order_visit_summary_with_volume_layout, LAYOUT_DASHBOARDV3ORDERVISITSUMMARYWITHVOLUMELAYOUT);
        layoutIds.put(R.layout.dashboard_v3_target_achievement_layout, LAYOUT_DASHBOARDV3TARGETACHIEVEMENTLAYOUT);
        layoutIds.put(R.layout.dashboard_v3_team_presence_layout, LAYOUT_DASHBOARDV3TEAMPRESENCELAYOUT);
        layoutIds.put(R.layout.dashboard_v3_todays_pjp_fragment, LAYOUT_DASHBOARDV3TODAYSPJPFRAGMENT);
        layoutIds.put(R.layout.dashboard_v3_todays_pjp_item, LAYOUT_DASHBOARDV3TODAYSPJPITEM);
        layoutIds.put(R.layout.dashboard_v3_todays_route_item, LAYOUT_DASHBOARDV3TODAYSROUTEITEM);
        layoutIds.put(R.layout.dashboard_v3_todays_task_fragment, LAYOUT_DASHBOARDV3TODAYSTASKFRAGMENT);
        layoutIds.put(R.layout.dashboard_v3_todays_work_schedule_card_item, LAYOUT_DASHBOARDV3TODAYSWORKSCHEDULECARDITEM);
        layoutIds.put(R.layout.dashboard_v3_top_info_layout, LAYOUT_DASHBOARDV3TOPINFOLAYOUT);
        layoutIds.put(R.layout.dashboard_v3_work_schedule_fragment, LAYOUT_DASHBOARDV3WORKSCHEDULEFRAGMENT);
        layoutIds.put(R.layout.date_layout, LAYOUT_DATELAYOUT);
        layoutIds.put(R.layout.demand_add_list_item, LAYOUT_DEMANDADDLISTITEM);
        layoutIds.put(R.layout.demand_add_list_title, LAYOUT_DEMANDADDLISTTITLE);
        layoutIds.put(R.layout.distributor_details_qr_code_pdf_preview_fragment, LAYOUT_DISTRIBUTORDETAILSQRCODEPDFPREVIEWFRAGMENT);
        layoutIds.put(R.layout.field_force_list_fragment, LAYOUT_FIELDFORCELISTFRAGMENT);
        layoutIds.put(R.layout.field_force_list_item, LAYOUT_FIELDFORCELISTITEM);
        layoutIds.put(R.layout.file_display_layout, LAYOUT_FILEDISPLAYLAYOUT);
        layoutIds.put(R.layout.file_layout, LAYOUT_FILELAYOUT);
        layoutIds.put(R.layout.filter_date_range_layout, LAYOUT_FILTERDATERANGELAYOUT);
        layoutIds.put(R.layout.filter_month_year_layout, LAYOUT_FILTERMONTHYEARLAYOUT);
        layoutIds.put(R.layout.filter_spinner_layout, LAYOUT_FILTERSPINNERLAYOUT);
        layoutIds.put(R.layout.filter_status_layout, LAYOUT_FILTERSTATUSLAYOUT);
        layoutIds.put(R.layout.filter_top_layout, LAYOUT_FILTERTOPLAYOUT);
        layoutIds.put(R.layout.forecast_list_fragment, LAYOUT_FORECASTLISTFRAGMENT);
        layoutIds.put(R.layout.forecast_list_item, LAYOUT_FORECASTLISTITEM);
        layoutIds.put(R.layout.fragment_customer_invoice_details, LAYOUT_FRAGMENTCUSTOMERINVOICEDETAILS);
        layoutIds.put(R.layout.fragment_customer_invoice_list_filter, LAYOUT_FRAGMENTCUSTOMERINVOICELISTFILTER);
        layoutIds.put(R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
        layoutIds.put(R.layout.fragment_dashboard_top_info, LAYOUT_FRAGMENTDASHBOARDTOPINFO);
        layoutIds.put(R.layout.fragment_distributor_details, LAYOUT_FRAGMENTDISTRIBUTORDETAILS);
        // The table needs only the resource id and the local number. Which class is built for this
        // layout, here one with a 2 suffix, is decided in the case for 108, not here.
        layoutIds.put(R.layout.fragment_distributor_list, LAYOUT_FRAGMENTDISTRIBUTORLIST);
        layoutIds.put(R.layout.fragment_distributor_list_filter_dialog, LAYOUT_FRAGMENTDISTRIBUTORLISTFILTERDIALOG);
        layoutIds.put(R.layout.fridge_add_fragment, LAYOUT_FRIDGEADDFRAGMENT);
        layoutIds.put(R.layout.fridge_image_edit_fragment, LAYOUT_FRIDGEIMAGEEDITFRAGMENT);
        layoutIds.put(R.layout.fridge_list_fragment, LAYOUT_FRIDGELISTFRAGMENT);
        layoutIds.put(R.layout.fridge_list_item, LAYOUT_FRIDGELISTITEM);
        layoutIds.put(R.layout.fridge_product_item_layout, LAYOUT_FRIDGEPRODUCTITEMLAYOUT);
        layoutIds.put(R.layout.fridge_stock_survey_add_fragment, LAYOUT_FRIDGESTOCKSURVEYADDFRAGMENT);
        layoutIds.put(R.layout.fridge_stock_survey_details_fragment, LAYOUT_FRIDGESTOCKSURVEYDETAILSFRAGMENT);
        layoutIds.put(R.layout.fridge_stock_survey_list_item, LAYOUT_FRIDGESTOCKSURVEYLISTITEM);
        layoutIds.put(R.layout.fridge_survey_barcode_scanner_activity, LAYOUT_FRIDGESURVEYBARCODESCANNERACTIVITY);
        layoutIds.put(R.layout.image_add_layout, LAYOUT_IMAGEADDLAYOUT);
        layoutIds.put(R.layout.image_layout, LAYOUT_IMAGELAYOUT);
        layoutIds.put(R.layout.ims_add_fragment, LAYOUT_IMSADDFRAGMENT);
        layoutIds.put(R.layout.ims_add_product_item_layout, LAYOUT_IMSADDPRODUCTITEMLAYOUT);
        layoutIds.put(R.layout.ims_common_filter_dialog_fragment, LAYOUT_IMSCOMMONFILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.ims_details_fragment, LAYOUT_IMSDETAILSFRAGMENT);
        layoutIds.put(R.layout.ims_details_prdouct_item_layout, LAYOUT_IMSDETAILSPRDOUCTITEMLAYOUT);
        layoutIds.put(R.layout.ims_edit_fragment, LAYOUT_IMSEDITFRAGMENT);
        layoutIds.put(R.layout.ims_edit_product_item_layout, LAYOUT_IMSEDITPRODUCTITEMLAYOUT);
        layoutIds.put(R.layout.ims_list_filter_fragment, LAYOUT_IMSLISTFILTERFRAGMENT);
        layoutIds.put(R.layout.ims_list_fragment, LAYOUT_IMSLISTFRAGMENT);
        layoutIds.put(R.layout.ims_list_item, LAYOUT_IMSLISTITEM);
        layoutIds.put(R.layout.ims_summary_by_category_fragment, LAYOUT_IMSSUMMARYBYCATEGORYFRAGMENT);
        layoutIds.put(R.layout.ims_summary_by_category_item, LAYOUT_IMSSUMMARYBYCATEGORYITEM);
        layoutIds.put(R.layout.ims_summary_by_sku_fragment, LAYOUT_IMSSUMMARYBYSKUFRAGMENT);
        layoutIds.put(R.layout.ims_summary_by_sku_item, LAYOUT_IMSSUMMARYBYSKUITEM);
        layoutIds.put(R.layout.ims_summary_by_user_fragment, LAYOUT_IMSSUMMARYBYUSERFRAGMENT);
        layoutIds.put(R.layout.ims_summary_by_user_item, LAYOUT_IMSSUMMARYBYUSERITEM);
        layoutIds.put(R.layout.ims_summary_fragment, LAYOUT_IMSSUMMARYFRAGMENT);
        layoutIds.put(R.layout.ims_summary_list_item, LAYOUT_IMSSUMMARYLISTITEM);
        layoutIds.put(R.layout.ims_summary_of_user_wise_sku_dialog_fragment, LAYOUT_IMSSUMMARYOFUSERWISESKUDIALOGFRAGMENT);
        layoutIds.put(R.layout.ims_summary_of_user_wise_sku_dialog_item, LAYOUT_IMSSUMMARYOFUSERWISESKUDIALOGITEM);
        layoutIds.put(R.layout.ims_tab_holder_fragment, LAYOUT_IMSTABHOLDERFRAGMENT);
        layoutIds.put(R.layout.invoice_summary_by_customer_fragment, LAYOUT_INVOICESUMMARYBYCUSTOMERFRAGMENT);
        layoutIds.put(R.layout.invoice_summary_by_customer_list_item, LAYOUT_INVOICESUMMARYBYCUSTOMERLISTITEM);
        layoutIds.put(R.layout.invoice_summary_by_dealer_fragment, LAYOUT_INVOICESUMMARYBYDEALERFRAGMENT);
        layoutIds.put(R.layout.invoice_summary_by_dealer_list_item, LAYOUT_INVOICESUMMARYBYDEALERLISTITEM);
        layoutIds.put(R.layout.invoice_summary_by_distributor_fragment, LAYOUT_INVOICESUMMARYBYDISTRIBUTORFRAGMENT);
        layoutIds.put(R.layout.invoice_summary_by_distributor_list_item, LAYOUT_INVOICESUMMARYBYDISTRIBUTORLISTITEM);
        layoutIds.put(R.layout.invoice_summary_by_product_fragment, LAYOUT_INVOICESUMMARYBYPRODUCTFRAGMENT);
        layoutIds.put(R.layout.invoice_summary_by_product_list_item, LAYOUT_INVOICESUMMARYBYPRODUCTLISTITEM);
        layoutIds.put(R.layout.item_distributor_list, LAYOUT_ITEMDISTRIBUTORLIST);
        layoutIds.put(R.layout.kpi_five_column_table_layout, LAYOUT_KPIFIVECOLUMNTABLELAYOUT);
        layoutIds.put(R.layout.kpi_three_column_table_layout, LAYOUT_KPITHREECOLUMNTABLELAYOUT);
        layoutIds.put(R.layout.listitem_menu_distributor, LAYOUT_LISTITEMMENUDISTRIBUTOR);
        layoutIds.put(R.layout.map_fragment, LAYOUT_MAPFRAGMENT);
        layoutIds.put(R.layout.market_customer_count_layout, LAYOUT_MARKETCUSTOMERCOUNTLAYOUT);
        layoutIds.put(R.layout.market_fragment, LAYOUT_MARKETFRAGMENT);
        layoutIds.put(R.layout.market_level_and_market_info_layout, LAYOUT_MARKETLEVELANDMARKETINFOLAYOUT);
        layoutIds.put(R.layout.market_product_brand_target_achievement_list_item, LAYOUT_MARKETPRODUCTBRANDTARGETACHIEVEMENTLISTITEM);
        layoutIds.put(R.layout.market_product_target_achievement_list_fragment, LAYOUT_MARKETPRODUCTTARGETACHIEVEMENTLISTFRAGMENT);
        layoutIds.put(R.layout.market_product_target_achievement_list_item, LAYOUT_MARKETPRODUCTTARGETACHIEVEMENTLISTITEM);
        layoutIds.put(R.layout.market_sales_and_collection_add_list_item, LAYOUT_MARKETSALESANDCOLLECTIONADDLISTITEM);
        layoutIds.put(R.layout.market_target_achievement_graph, LAYOUT_MARKETTARGETACHIEVEMENTGRAPH);
        layoutIds.put(R.layout.market_target_fragment, LAYOUT_MARKETTARGETFRAGMENT);
        layoutIds.put(R.layout.market_target_list_item, LAYOUT_MARKETTARGETLISTITEM);
        layoutIds.put(R.layout.market_target_with_sales_and_collection_list_item, LAYOUT_MARKETTARGETWITHSALESANDCOLLECTIONLISTITEM);
        layoutIds.put(R.layout.market_wise_target_achievement_of_product_report_fragment, LAYOUT_MARKETWISETARGETACHIEVEMENTOFPRODUCTREPORTFRAGMENT);
        layoutIds.put(R.layout.market_wise_target_achievement_of_product_report_list_item, LAYOUT_MARKETWISETARGETACHIEVEMENTOFPRODUCTREPORTLISTITEM);
        layoutIds.put(R.layout.memo_progress_indicator, LAYOUT_MEMOPROGRESSINDICATOR);
        layoutIds.put(R.layout.movement_add_fragment, LAYOUT_MOVEMENTADDFRAGMENT);
        layoutIds.put(R.layout.movement_list_filter_fragment, LAYOUT_MOVEMENTLISTFILTERFRAGMENT);
        layoutIds.put(R.layout.movement_list_fragment, LAYOUT_MOVEMENTLISTFRAGMENT);
        layoutIds.put(R.layout.movement_list_item, LAYOUT_MOVEMENTLISTITEM);
        layoutIds.put(R.layout.multiple_invoice_submit_dialog_fragment, LAYOUT_MULTIPLEINVOICESUBMITDIALOGFRAGMENT);
        layoutIds.put(R.layout.multiple_invoice_submit_dialog_item, LAYOUT_MULTIPLEINVOICESUBMITDIALOGITEM);
        layoutIds.put(R.layout.no_data_layout, LAYOUT_NODATALAYOUT);
        layoutIds.put(R.layout.notice_file_display_layout, LAYOUT_NOTICEFILEDISPLAYLAYOUT);
        layoutIds.put(R.layout.notice_list_fragment, LAYOUT_NOTICELISTFRAGMENT);
        layoutIds.put(R.layout.notice_list_item, LAYOUT_NOTICELISTITEM);
        layoutIds.put(R.layout.notification_holder_fragment, LAYOUT_NOTIFICATIONHOLDERFRAGMENT);
        layoutIds.put(R.layout.notification_list_fragment, LAYOUT_NOTIFICATIONLISTFRAGMENT);
        layoutIds.put(R.layout.optional_update_layout, LAYOUT_OPTIONALUPDATELAYOUT);
        layoutIds.put(R.layout.order_amount_by_product_dialog_fragment, LAYOUT_ORDERAMOUNTBYPRODUCTDIALOGFRAGMENT);
        layoutIds.put(R.layout.order_amount_by_product_dialog_list_item, LAYOUT_ORDERAMOUNTBYPRODUCTDIALOGLISTITEM);
        layoutIds.put(R.layout.order_details_campaign_list_item, LAYOUT_ORDERDETAILSCAMPAIGNLISTITEM);
        layoutIds.put(R.layout.order_details_fragment, LAYOUT_ORDERDETAILSFRAGMENT);
        layoutIds.put(R.layout.order_details_invoice_section_item, LAYOUT_ORDERDETAILSINVOICESECTIONITEM);
        layoutIds.put(R.layout.order_details_item, LAYOUT_ORDERDETAILSITEM);
        layoutIds.put(R.layout.order_details_list_item, LAYOUT_ORDERDETAILSLISTITEM);
        layoutIds.put(R.layout.order_details_product_list_item, LAYOUT_ORDERDETAILSPRODUCTLISTITEM);
        layoutIds.put(R.layout.order_edit_fragment, LAYOUT_ORDEREDITFRAGMENT);
        layoutIds.put(R.layout.order_filter_dialog_list_item, LAYOUT_ORDERFILTERDIALOGLISTITEM);
        layoutIds.put(R.layout.order_preview_dialog_fragment, LAYOUT_ORDERPREVIEWDIALOGFRAGMENT);
        layoutIds.put(R.layout.order_product_item, LAYOUT_ORDERPRODUCTITEM);
        layoutIds.put(R.layout.order_product_list_item, LAYOUT_ORDERPRODUCTLISTITEM);
        layoutIds.put(R.layout.order_product_summary_item, LAYOUT_ORDERPRODUCTSUMMARYITEM);
        layoutIds.put(R.layout.order_return_product_list_item, LAYOUT_ORDERRETURNPRODUCTLISTITEM);
        layoutIds.put(R.layout.order_summary_by_brand_item, LAYOUT_ORDERSUMMARYBYBRANDITEM);
        layoutIds.put(R.layout.order_summary_by_collector_fragment, LAYOUT_ORDERSUMMARYBYCOLLECTORFRAGMENT);
        layoutIds.put(R.layout.order_summary_by_customer_fragment, LAYOUT_ORDERSUMMARYBYCUSTOMERFRAGMENT);
        layoutIds.put(R.layout.order_summary_by_customer_list_item, LAYOUT_ORDERSUMMARYBYCUSTOMERLISTITEM);
        layoutIds.put(R.layout.order_summary_by_dealer_fragment, LAYOUT_ORDERSUMMARYBYDEALERFRAGMENT);
        layoutIds.put(R.layout.order_summary_by_dealer_list_item, LAYOUT_ORDERSUMMARYBYDEALERLISTITEM);
        layoutIds.put(R.layout.order_summary_by_distributor_fragment, LAYOUT_ORDERSUMMARYBYDISTRIBUTORFRAGMENT);
        layoutIds.put(R.layout.order_summary_by_distributor_list_item, LAYOUT_ORDERSUMMARYBYDISTRIBUTORLISTITEM);
        layoutIds.put(R.layout.order_summary_by_product_fragment, LAYOUT_ORDERSUMMARYBYPRODUCTFRAGMENT);
        layoutIds.put(R.layout.order_summary_by_product_list_item, LAYOUT_ORDERSUMMARYBYPRODUCTLISTITEM);
        layoutIds.put(R.layout.order_summary_by_retailer_fragment, LAYOUT_ORDERSUMMARYBYRETAILERFRAGMENT);
        layoutIds.put(R.layout.order_summary_by_user_fragment, LAYOUT_ORDERSUMMARYBYUSERFRAGMENT);
        layoutIds.put(R.layout.order_summary_by_user_list_item, LAYOUT_ORDERSUMMARYBYUSERLISTITEM);
        layoutIds.put(R.layout.order_summary_item, LAYOUT_ORDERSUMMARYITEM);
        layoutIds.put(R.layout.order_vs_delivery_by_brand_fragment, LAYOUT_ORDERVSDELIVERYBYBRANDFRAGMENT);
        layoutIds.put(R.layout.order_vs_delivery_by_sku_fragment, LAYOUT_ORDERVSDELIVERYBYSKUFRAGMENT);
        layoutIds.put(R.layout.order_vs_delivery_by_user_details_dialog_fragment, LAYOUT_ORDERVSDELIVERYBYUSERDETAILSDIALOGFRAGMENT);
        layoutIds.put(R.layout.order_vs_delivery_by_user_filter_fragment, LAYOUT_ORDERVSDELIVERYBYUSERFILTERFRAGMENT);
        layoutIds.put(R.layout.order_vs_delivery_by_user_fragment, LAYOUT_ORDERVSDELIVERYBYUSERFRAGMENT);
        layoutIds.put(R.layout.order_vs_delivery_common_filter_dialog_fragment, LAYOUT_ORDERVSDELIVERYCOMMONFILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.order_vs_delivery_list_item, LAYOUT_ORDERVSDELIVERYLISTITEM);
        layoutIds.put(R.layout.order_vs_delivery_tab_holder_fragment, LAYOUT_ORDERVSDELIVERYTABHOLDERFRAGMENT);
        layoutIds.put(R.layout.order_vs_delivery_user_tab_item, LAYOUT_ORDERVSDELIVERYUSERTABITEM);
        layoutIds.put(R.layout.otp_verification_dialog_fragment, LAYOUT_OTPVERIFICATIONDIALOGFRAGMENT);
        layoutIds.put(R.layout.party_type_selection_dialog_fragment, LAYOUT_PARTYTYPESELECTIONDIALOGFRAGMENT);
        layoutIds.put(R.layout.pending_customer_list_fragment, LAYOUT_PENDINGCUSTOMERLISTFRAGMENT);
        layoutIds.put(R.layout.pending_customer_list_item, LAYOUT_PENDINGCUSTOMERLISTITEM);
        layoutIds.put(R.layout.pjp_add_bottom_sheet_dialog_fragment, LAYOUT_PJPADDBOTTOMSHEETDIALOGFRAGMENT);
        layoutIds.put(R.layout.pjp_monthly_tour_plan_filter_dialog_fragment, LAYOUT_PJPMONTHLYTOURPLANFILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.pjp_monthly_tour_plan_fragment, LAYOUT_PJPMONTHLYTOURPLANFRAGMENT);
        layoutIds.put(R.layout.pjp_monthly_tour_plan_item, LAYOUT_PJPMONTHLYTOURPLANITEM);
        layoutIds.put(R.layout.pjp_tour_plan_add_fragment, LAYOUT_PJPTOURPLANADDFRAGMENT);
        layoutIds.put(R.layout.pjp_tour_plan_data_item, LAYOUT_PJPTOURPLANDATAITEM);
        layoutIds.put(R.layout.product_brand_item_layout, LAYOUT_PRODUCTBRANDITEMLAYOUT);
        layoutIds.put(R.layout.product_details_fragment, LAYOUT_PRODUCTDETAILSFRAGMENT);
        layoutIds.put(R.layout.product_list_fragment, LAYOUT_PRODUCTLISTFRAGMENT);
        layoutIds.put(R.layout.product_list_item, LAYOUT_PRODUCTLISTITEM);
        layoutIds.put(R.layout.product_offer_details_fragment, LAYOUT_PRODUCTOFFERDETAILSFRAGMENT);
        layoutIds.put(R.layout.product_offer_list_container_fragment, LAYOUT_PRODUCTOFFERLISTCONTAINERFRAGMENT);
        layoutIds.put(R.layout.product_offer_list_container_item, LAYOUT_PRODUCTOFFERLISTCONTAINERITEM);
        layoutIds.put(R.layout.product_offer_list_dialog_fragment, LAYOUT_PRODUCTOFFERLISTDIALOGFRAGMENT);
        layoutIds.put(R.layout.product_order_add_grid_fragment, LAYOUT_PRODUCTORDERADDGRIDFRAGMENT);
        layoutIds.put(R.layout.product_order_grid_dialog_fragment, LAYOUT_PRODUCTORDERGRIDDIALOGFRAGMENT);
        layoutIds.put(R.layout.product_order_list_grid_fragment, LAYOUT_PRODUCTORDERLISTGRIDFRAGMENT);
        layoutIds.put(R.layout.product_order_list_grid_item, LAYOUT_PRODUCTORDERLISTGRIDITEM);
        layoutIds.put(R.layout.product_selection_dialog_fragment, LAYOUT_PRODUCTSELECTIONDIALOGFRAGMENT);
        layoutIds.put(R.layout.product_selection_dialog_list_item, LAYOUT_PRODUCTSELECTIONDIALOGLISTITEM);
        layoutIds.put(R.layout.profile_info_fragment, LAYOUT_PROFILEINFOFRAGMENT);
        layoutIds.put(R.layout.profile_info_parent_market_name_list_item, LAYOUT_PROFILEINFOPARENTMARKETNAMELISTITEM);
        layoutIds.put(R.layout.profile_info_v2_fragment, LAYOUT_PROFILEINFOV2FRAGMENT);
        layoutIds.put(R.layout.profile_info_v2_market_item, LAYOUT_PROFILEINFOV2MARKETITEM);
        layoutIds.put(R.layout.progress_indicator_item, LAYOUT_PROGRESSINDICATORITEM);
        layoutIds.put(R.layout.project_demand_list_filter_dialog_fragment, LAYOUT_PROJECTDEMANDLISTFILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.project_demand_list_fragment, LAYOUT_PROJECTDEMANDLISTFRAGMENT);
        layoutIds.put(R.layout.project_demand_list_item, LAYOUT_PROJECTDEMANDLISTITEM);
        layoutIds.put(R.layout.project_demand_manage_fragment, LAYOUT_PROJECTDEMANDMANAGEFRAGMENT);
        layoutIds.put(R.layout.qr_code_generator_fragment, LAYOUT_QRCODEGENERATORFRAGMENT);
        layoutIds.put(R.layout.qr_print_layout, LAYOUT_QRPRINTLAYOUT);
        layoutIds.put(R.layout.retailer_order_of_collector_by_sku_dialog_fragment, LAYOUT_RETAILERORDEROFCOLLECTORBYSKUDIALOGFRAGMENT);
        layoutIds.put(R.layout.retailer_order_of_collector_by_sku_dialog_list_item, LAYOUT_RETAILERORDEROFCOLLECTORBYSKUDIALOGLISTITEM);
        layoutIds.put(R.layout.retailer_order_summary_by_brand_fragment, LAYOUT_RETAILERORDERSUMMARYBYBRANDFRAGMENT);
        layoutIds.put(R.layout.retailer_order_summary_by_product_fragment, LAYOUT_RETAILERORDERSUMMARYBYPRODUCTFRAGMENT);
        layoutIds.put(R.layout.retailer_return_add_fragment, LAYOUT_RETAILERRETURNADDFRAGMENT);
        layoutIds.put(R.layout.retailer_return_add_product_item, LAYOUT_RETAILERRETURNADDPRODUCTITEM);
        layoutIds.put(R.layout.retailer_return_by_order_details_fragment, LAYOUT_RETAILERRETURNBYORDERDETAILSFRAGMENT);
        layoutIds.put(R.layout.retailer_return_by_order_details_product_item, LAYOUT_RETAILERRETURNBYORDERDETAILSPRODUCTITEM);
        layoutIds.put(R.layout.retailer_return_by_order_filter_dialog_fragment, LAYOUT_RETAILERRETURNBYORDERFILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.retailer_return_by_order_list_fragment, LAYOUT_RETAILERRETURNBYORDERLISTFRAGMENT);
        layoutIds.put(R.layout.retailer_return_by_order_list_item, LAYOUT_RETAILERRETURNBYORDERLISTITEM);
        layoutIds.put(R.layout.retailer_return_details_fragment, LAYOUT_RETAILERRETURNDETAILSFRAGMENT);
        layoutIds.put(R.layout.retailer_return_details_product_item, LAYOUT_RETAILERRETURNDETAILSPRODUCTITEM);
        layoutIds.put(R.layout.retailer_return_edit_fragment, LAYOUT_RETAILERRETURNEDITFRAGMENT);
        layoutIds.put(R.layout.retailer_return_edit_product_item, LAYOUT_RETAILERRETURNEDITPRODUCTITEM);
        layoutIds.put(R.layout.retailer_return_list_filter_fragment, LAYOUT_RETAILERRETURNLISTFILTERFRAGMENT);
        layoutIds.put(R.layout.retailer_return_list_item, LAYOUT_RETAILERRETURNLISTITEM);
        layoutIds.put(R.layout.route_plan_monthly_filter_dialog_fragment, LAYOUT_ROUTEPLANMONTHLYFILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.route_plan_monthly_fragment, LAYOUT_ROUTEPLANMONTHLYFRAGMENT);
        layoutIds.put(R.layout.route_plan_monthly_list_item, LAYOUT_ROUTEPLANMONTHLYLISTITEM);
        layoutIds.put(R.layout.rtm_invoice_add_fragment, LAYOUT_RTMINVOICEADDFRAGMENT);
        layoutIds.put(R.layout.rtm_invoice_add_product_item, LAYOUT_RTMINVOICEADDPRODUCTITEM);
        layoutIds.put(R.layout.rtm_invoice_details_campaign_list_item, LAYOUT_RTMINVOICEDETAILSCAMPAIGNLISTITEM);
        layoutIds.put(R.layout.rtm_invoice_details_fragment, LAYOUT_RTMINVOICEDETAILSFRAGMENT);
        layoutIds.put(R.layout.rtm_invoice_details_product_item, LAYOUT_RTMINVOICEDETAILSPRODUCTITEM);
        layoutIds.put(R.layout.rtm_invoice_preview_dialog_fragment, LAYOUT_RTMINVOICEPREVIEWDIALOGFRAGMENT);
        layoutIds.put(R.layout.rtm_invoice_preview_product_list_item, LAYOUT_RTMINVOICEPREVIEWPRODUCTLISTITEM);
        layoutIds.put(R.layout.rtm_invoice_product_list_fragment, LAYOUT_RTMINVOICEPRODUCTLISTFRAGMENT);
        layoutIds.put(R.layout.rtm_order_add_fragment, LAYOUT_RTMORDERADDFRAGMENT);
        layoutIds.put(R.layout.rtm_order_details_campaign_list_item, LAYOUT_RTMORDERDETAILSCAMPAIGNLISTITEM);
        layoutIds.put(R.layout.rtm_order_details_invoice_section, LAYOUT_RTMORDERDETAILSINVOICESECTION);
        layoutIds.put(R.layout.rtm_order_details_product_list_item, LAYOUT_RTMORDERDETAILSPRODUCTLISTITEM);
        layoutIds.put(R.layout.rtm_order_edit_fragment, LAYOUT_RTMORDEREDITFRAGMENT);
        layoutIds.put(R.layout.rtm_order_filter_dialog_fragment, LAYOUT_RTMORDERFILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.rtm_order_product_details_fragment, LAYOUT_RTMORDERPRODUCTDETAILSFRAGMENT);
        layoutIds.put(R.layout.rtm_order_product_list_for_edit_fragment, LAYOUT_RTMORDERPRODUCTLISTFOREDITFRAGMENT);
        layoutIds.put(R.layout.rtm_order_product_list_fragment, LAYOUT_RTMORDERPRODUCTLISTFRAGMENT);
        layoutIds.put(R.layout.rtm_order_product_list_item_for_edit, LAYOUT_RTMORDERPRODUCTLISTITEMFOREDIT);
        layoutIds.put(R.layout.sales_target_fragment, LAYOUT_SALESTARGETFRAGMENT);
        layoutIds.put(R.layout.service_income_add_fragment, LAYOUT_SERVICEINCOMEADDFRAGMENT);
        layoutIds.put(R.layout.service_income_list_filter_dialog_fragment, LAYOUT_SERVICEINCOMELISTFILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.service_income_list_fragment, LAYOUT_SERVICEINCOMELISTFRAGMENT);
        layoutIds.put(R.layout.service_income_list_item, LAYOUT_SERVICEINCOMELISTITEM);
        layoutIds.put(R.layout.simple_list_item, LAYOUT_SIMPLELISTITEM);
        layoutIds.put(R.layout.site_details_fragment, LAYOUT_SITEDETAILSFRAGMENT);
        // The layout with the _v2 suffix gets its own resource id and its own constant, 300,
        // separate from site_details_fragment at 299. Each one is checked against its own tag
        // literal.
        layoutIds.put(R.layout.site_details_fragment_v2, LAYOUT_SITEDETAILSFRAGMENTV2);
        layoutIds.put(R.layout.site_layout, LAYOUT_SITELAYOUT);
        layoutIds.put(R.layout.site_list_filter_dialog_fragment, LAYOUT_SITELISTFILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.site_list_fragment, LAYOUT_SITELISTFRAGMENT);
        layoutIds.put(R.layout.site_list_item, LAYOUT_SITELISTITEM);
        layoutIds.put(R.layout.site_manage_fragment, LAYOUT_SITEMANAGEFRAGMENT);
        layoutIds.put(R.layout.site_update_location_fragment, LAYOUT_SITEUPDATELOCATIONFRAGMENT);
        layoutIds.put(R.layout.spinner_layout, LAYOUT_SPINNERLAYOUT);
        layoutIds.put(R.layout.stock_list_filter_bottom_sheet_dialog_fragment, LAYOUT_STOCKLISTFILTERBOTTOMSHEETDIALOGFRAGMENT);
        layoutIds.put(R.layout.summary_no_data_layout, LAYOUT_SUMMARYNODATALAYOUT);
        layoutIds.put(R.layout.sync_list_item, LAYOUT_SYNCLISTITEM);
        layoutIds.put(R.layout.ta_claim_request_details_fragment, LAYOUT_TACLAIMREQUESTDETAILSFRAGMENT);
        layoutIds.put(R.layout.ta_da_claim_fragment, LAYOUT_TADACLAIMFRAGMENT);
        layoutIds.put(R.layout.ta_da_request_list_item, LAYOUT_TADAREQUESTLISTITEM);
        layoutIds.put(R.layout.target_and_achievement_bar_chart_item_layout, LAYOUT_TARGETANDACHIEVEMENTBARCHARTITEMLAYOUT);
        layoutIds.put(R.layout.target_and_achievement_list_filter_dialog_fragment, LAYOUT_TARGETANDACHIEVEMENTLISTFILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.target_and_achievement_list_fragment, LAYOUT_TARGETANDACHIEVEMENTLISTFRAGMENT);
        layoutIds.put(R.layout.target_and_achievement_list_item, LAYOUT_TARGETANDACHIEVEMENTLISTITEM);
        layoutIds.put(R.layout.target_and_achievement_option_fragment, LAYOUT_TARGETANDACHIEVEMENTOPTIONFRAGMENT);
        layoutIds.put(R.layout.target_and_achievement_sub_list_item, LAYOUT_TARGETANDACHIEVEMENTSUBLISTITEM);
        layoutIds.put(R.layout.target_and_achievement_tab_holder_fragment, LAYOUT_TARGETANDACHIEVEMENTTABHOLDERFRAGMENT);
        layoutIds.put(R.layout.target_filter_dialog_fragment, LAYOUT_TARGETFILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.target_fragment, LAYOUT_TARGETFRAGMENT);
        layoutIds.put(R.layout.target_list_item, LAYOUT_TARGETLISTITEM);
        layoutIds.put(R.layout.team_fragment, LAYOUT_TEAMFRAGMENT);
        layoutIds.put(R.layout.team_presence_details_filter_dialog_fragment, LAYOUT_TEAMPRESENCEDETAILSFILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.team_presence_summary, LAYOUT_TEAMPRESENCESUMMARY);
        layoutIds.put(R.layout.team_presence_summary_details_fragment, LAYOUT_TEAMPRESENCESUMMARYDETAILSFRAGMENT);
        layoutIds.put(R.layout.team_presence_summary_item, LAYOUT_TEAMPRESENCESUMMARYITEM);
        layoutIds.put(R.layout.team_progress_summary, LAYOUT_TEAMPROGRESSSUMMARY);
        layoutIds.put(R.layout.team_schedule_day_fragment, LAYOUT_TEAMSCHEDULEDAYFRAGMENT);
        layoutIds.put(R.layout.team_schedule_group_item, LAYOUT_TEAMSCHEDULEGROUPITEM);
        layoutIds.put(R.layout.team_schedule_member_item, LAYOUT_TEAMSCHEDULEMEMBERITEM);
        layoutIds.put(R.layout.team_schedule_members_fragment, LAYOUT_TEAMSCHEDULEMEMBERSFRAGMENT);
        layoutIds.put(R.layout.team_schedules_tab_holder_fragment, LAYOUT_TEAMSCHEDULESTABHOLDERFRAGMENT);
        layoutIds.put(R.layout.text_input_layout, LAYOUT_TEXTINPUTLAYOUT);
        layoutIds.put(R.layout.text_layout, LAYOUT_TEXTLAYOUT);
        layoutIds.put(R.layout.title_list_layout, LAYOUT_TITLELISTLAYOUT);
        layoutIds.put(R.layout.title_value_layout, LAYOUT_TITLEVALUELAYOUT);
        layoutIds.put(R.layout.todays_pjp_fragment, LAYOUT_TODAYSPJPFRAGMENT);
        layoutIds.put(R.layout.todays_task_details_fragment, LAYOUT_TODAYSTASKDETAILSFRAGMENT);
        layoutIds.put(R.layout.todays_task_fragment, LAYOUT_TODAYSTASKFRAGMENT);
        layoutIds.put(R.layout.todays_task_no_data_layout, LAYOUT_TODAYSTASKNODATALAYOUT);
        layoutIds.put(R.layout.todays_task_tour_plan_item, LAYOUT_TODAYSTASKTOURPLANITEM);
        layoutIds.put(R.layout.tour_allowance_claim_add_fragment, LAYOUT_TOURALLOWANCECLAIMADDFRAGMENT);
        layoutIds.put(R.layout.tour_allowance_claim_list_filter_dialog_fragment, LAYOUT_TOURALLOWANCECLAIMLISTFILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.tour_allowance_claim_list_fragment, LAYOUT_TOURALLOWANCECLAIMLISTFRAGMENT);
        layoutIds.put(R.layout.tour_allowance_claim_list_item, LAYOUT_TOURALLOWANCECLAIMLISTITEM);
        layoutIds.put(R.layout.training_activity_list_item, LAYOUT_TRAININGACTIVITYLISTITEM);
        layoutIds.put(R.layout.training_details_fragment, LAYOUT_TRAININGDETAILSFRAGMENT);
        layoutIds.put(R.layout.training_list_fragment, LAYOUT_TRAININGLISTFRAGMENT);
        layoutIds.put(R.layout.training_list_item, LAYOUT_TRAININGLISTITEM);
        layoutIds.put(R.layout.update_attendance_location_fragment, LAYOUT_UPDATEATTENDANCELOCATIONFRAGMENT);
        layoutIds.put(R.layout.user_kpi_filter_fragment, LAYOUT_USERKPIFILTERFRAGMENT);
        layoutIds.put(R.layout.user_kpi_fragment, LAYOUT_USERKPIFRAGMENT);
        layoutIds.put(R.layout.user_sales_and_collection_report_list_fragment, LAYOUT_USERSALESANDCOLLECTIONREPORTLISTFRAGMENT);
        layoutIds.put(R.layout.user_sales_and_collection_report_list_item, LAYOUT_USERSALESANDCOLLECTIONREPORTLISTITEM);
        layoutIds.put(R.layout.user_visit_order_invoice_kpi_report_item, LAYOUT_USERVISITORDERINVOICEKPIREPORTITEM);
        layoutIds.put(R.layout.view_user_attendance_location_fragment, LAYOUT_VIEWUSERATTENDANCELOCATIONFRAGMENT);
        layoutIds.put(R.layout.view_user_job_location_fragment, LAYOUT_VIEWUSERJOBLOCATIONFRAGMENT);
        layoutIds.put(R.layout.work_schedule_add_dialog_fragment, LAYOUT_WORKSCHEDULEADDDIALOGFRAGMENT);
        layoutIds.put(R.layout.work_schedule_add_fragment, LAYOUT_WORKSCHEDULEADDFRAGMENT);
        layoutIds.put(R.layout.work_schedule_add_route_item, LAYOUT_WORKSCHEDULEADDROUTEITEM);
        layoutIds.put(R.layout.work_schedule_add_route_layout, LAYOUT_WORKSCHEDULEADDROUTELAYOUT);
        layoutIds.put(R.layout.work_schedule_calendar_day_item, LAYOUT_WORKSCHEDULECALENDARDAYITEM);
        layoutIds.put(R.layout.work_schedule_calendar_fragment, LAYOUT_WORKSCHEDULECALENDARFRAGMENT);
        layoutIds.put(R.layout.work_schedule_date_strip_item, LAYOUT_WORKSCHEDULEDATESTRIPITEM);
        layoutIds.put(R.layout.work_schedule_entry_card_item, LAYOUT_WORKSCHEDULEENTRYCARDITEM);
        layoutIds.put(R.layout.work_schedule_entry_field_row, LAYOUT_WORKSCHEDULEENTRYFIELDROW);
        layoutIds.put(R.layout.work_schedule_entry_item, LAYOUT_WORKSCHEDULEENTRYITEM);
        layoutIds.put(R.layout.work_schedule_list_fragment, LAYOUT_WORKSCHEDULELISTFRAGMENT);
        layoutIds.put(R.layout.work_schedule_team_entry_row, LAYOUT_WORKSCHEDULETEAMENTRYROW);
        layoutIds.put(R.layout.work_schedule_type_selection_dialog, LAYOUT_WORKSCHEDULETYPESELECTIONDIALOG);
        layoutIds.put(R.layout.zero_invoiced_customer_list_bottom_sheet_filter_dialog_fragment, LAYOUT_ZEROINVOICEDCUSTOMERLISTBOTTOMSHEETFILTERDIALOGFRAGMENT);
        layoutIds.put(R.layout.zero_invoiced_customer_list_item, LAYOUT_ZEROINVOICEDCUSTOMERLISTITEM);
        layoutIds.put(R.layout.zero_sales_customer_info_list_fragment, LAYOUT_ZEROSALESCUSTOMERINFOLISTFRAGMENT);
        // The 376th put. After it, the table holds exactly one entry for each constant from 1 to
        // 376, with no gaps.
        layoutIds.put(R.layout.zero_sales_customer_info_list_item, LAYOUT_ZEROSALESCUSTOMERINFOLISTITEM);
    }

    /**
     * Reports the other mappers this one depends on. The data binding runtime's merged mapper also
     * registers the mappers returned here, so layouts from the library's base-adapter module are
     * resolved by that mapper rather than by this class's table.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 fits the single mapper added next. Each call builds a new list and a new
        // mapper instance instead of reusing one.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a layout whose root is the single view given. It returns null when
     * layoutId isn't in layoutIds and throws RuntimeException when the root view has no tag.
     * Otherwise one of the block methods either returns a new binding or throws
     * IllegalArgumentException for a tag that doesn't match. bindingComponent is passed unchanged
     * to the binding's constructor.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A resource id missing from the table comes back as 0, the SparseIntArray default. That
        // skips the whole branch below, so unknown layouts get null without their tag ever being
        // read.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read once, before dispatch, so a missing tag fails the same way for every
            // layout and the same object is handed to the block method for comparison.
            Object tag = view.getTag();
            if (tag == null) {
                // This case throws a plain RuntimeException with its own message. A tag that is
                // present but wrong instead gives IllegalArgumentException from the block method,
                // and the message names the layout.
                throw new RuntimeException("view must have a tag");
            }
            // Integer division splits the ids 1 to 376 into blocks of 50. Id 1 gives 0, id 50
            // gives 0, id 51 gives 1, id 200 gives 3, and id 376 gives 375 / 50 = 7. Subtracting 1
            // first keeps each multiple of 50 in the block that ends with it. Without it, id 50
            // would give 1 and reach createBindings51to100, which has no case for 50 and would
            // return null.
            switch ((localizedLayoutId - 1) / 50) {
                case 0:
                    return createBindings1to50(bindingComponent, view, localizedLayoutId, tag);
                case 1:
                    return createBindings51to100(bindingComponent, view, localizedLayoutId, tag);
                case 2:
                    return createBindings101to150(bindingComponent, view, localizedLayoutId, tag);
                case 3:
                    return createBindings151to200(bindingComponent, view, localizedLayoutId, tag);
                case 4:
                    return createBindings201to250(bindingComponent, view, localizedLayoutId, tag);
                case 5:
                    return createBindings251to300(bindingComponent, view, localizedLayoutId, tag);
                case 6:
                    return createBindings301to350(bindingComponent, view, localizedLayoutId, tag);
                case 7:
                    // Block 7 covers only ids 351 to 376, so its method holds 26 cases.
                    return createBindings351to376(bindingComponent, view, localizedLayoutId, tag);
                // Not reached while every constant lies between 1 and 376, since those give blocks
                // 0 to 7. A constant of 401 or more would give 8 or higher, break out here and end
                // in null.
                default:
                    break;
            }
        }
        // Reached for unknown layout ids, and for a block method that found no case for the id it
        // was given. In both cases no binding is built.
        return null;
    }

    /**
     * Handles local ids 1 to 50. Each case builds its binding only when the root view's tag equals
     * the expected string exactly. Otherwise it throws, and the message carries both the layout
     * name and the tag that was received.
     */
    private final ViewDataBinding createBindings1to50(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag) {
        // Cases are matched by constant value, not by their order here. Every case body either
        // returns or throws, so none falls through into the next.
        switch(localizedLayoutId) {
            // Example: a view inflated from activity_barcode_scanner_new has local id 1, and (1 -
            // 1) / 50 = 0 routes it here. With the tag layout/activity_barcode_scanner_new_0 it
            // gets a new ActivityBarcodeScannerNewBinding; with any other tag it throws.
            case  LAYOUT_ACTIVITYBARCODESCANNERNEW: {
                // The literal is the receiver of equals. The tag is already known to be non-null,
                // and a tag that isn't a String, or that is a String with another layout name or
                // suffix, gives false and falls through to the throw.
                if ("layout/activity_barcode_scanner_new_0".equals(tag)) {
                    return new ActivityBarcodeScannerNewBinding(bindingComponent, view);
                }
                // String concatenation calls the tag's toString, so the message shows whatever
                // object was set as the tag, including non-String tags.
                throw new IllegalArgumentException("The tag for activity_barcode_scanner_new is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
                if ("layout/activity_change_password_0".equals(tag)) {
                    return new ActivityChangePasswordBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYINVOICESUMMARY: {
                if ("layout/activity_invoice_summary_0".equals(tag)) {
                    return new ActivityInvoiceSummaryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_invoice_summary is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYNOTICEDETAILS: {
                if ("layout/activity_notice_details_0".equals(tag)) {
                    return new ActivityNoticeDetailsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_notice_details is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYNOTICELIST: {
                if ("layout/activity_notice_list_0".equals(tag)) {
                    return new ActivityNoticeListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_notice_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYORDERSUMMARY: {
                if ("layout/activity_order_summary_0".equals(tag)) {
                    return new ActivityOrderSummaryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_order_summary is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYVIEWCUSTOMERLOCATION: {
                if ("layout/activity_view_customer_location_0".equals(tag)) {
                    return new ActivityViewCustomerLocationBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_view_customer_location is invalid. Received: " + tag);
            }
            case  LAYOUT_AFMBRANDWISESUMMARYLISTITEM: {
                if ("layout/afm_brand_wise_summary_list_item_0".equals(tag)) {
                    return new AfmBrandWiseSummaryListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for afm_brand_wise_summary_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_AFMORDERSUMMARYFRAGMENT: {
                if ("layout/afm_order_summary_fragment_0".equals(tag)) {
                    return new AfmOrderSummaryFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for afm_order_summary_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_AFMORDERSUMMARYLISTITEM: {
                if ("layout/afm_order_summary_list_item_0".equals(tag)) {
                    return new AfmOrderSummaryListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for afm_order_summary_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_AFMORDERTABHOLDERFRAGMENT: {
                if ("layout/afm_order_tab_holder_fragment_0".equals(tag)) {
                    return new AfmOrderTabHolderFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for afm_order_tab_holder_fragment is invalid. Received: " + tag);
            }
            // The constant and the class use the PARTNER prefix, while the tag literal follows the
            // resource name's prefix. At runtime only the literal is compared with the view's tag.
            case  LAYOUT_PARTNERFLOURORDERADDFRAGMENT: {
                if ("layout/akij_flour_order_add_fragment_0".equals(tag)) {
                    return new PartnerFlourOrderAddFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_flour_order_add_fragment is invalid. Received: " + tag);
            }
            // The tag literal must match the resource name character for character, including this
            // exact spelling, for the binding to be built.
            case  LAYOUT_PARTNERFLOURORDERADDFRAGMNETITEM: {
                if ("layout/akij_flour_order_add_fragmnet_item_0".equals(tag)) {
                    return new PartnerFlourOrderAddFragmnetItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_flour_order_add_fragmnet_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTNERFLOURORDERDETAILSFRAGMENT: {
                if ("layout/akij_flour_order_details_fragment_0".equals(tag)) {
                    return new PartnerFlourOrderDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_flour_order_details_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTNERFLOURORDERLISTITEMLAYOUT: {
                if ("layout/akij_flour_order_list_item_layout_0".equals(tag)) {
                    return new PartnerFlourOrderListItemLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_flour_order_list_item_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTNERFLOURORDERPRODUCTLISTFRAGMENT: {
                if ("layout/akij_flour_order_product_list_fragment_0".equals(tag)) {
                    return new PartnerFlourOrderProductListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_flour_order_product_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTNERFLOURORDERPRODUCTLISTITEM: {
                if ("layout/akij_flour_order_product_list_item_0".equals(tag)) {
                    return new PartnerFlourOrderProductListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_flour_order_product_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTNERFLOURPREVIEWDIALOGFRAGMENT: {
                if ("layout/akij_flour_preview_dialog_fragment_0".equals(tag)) {
                    return new PartnerFlourPreviewDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_flour_preview_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTNERORDERADDFRAGMENT: {
                if ("layout/akij_order_add_fragment_0".equals(tag)) {
                    return new PartnerOrderAddFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_order_add_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTNERORDERADDFRAGMENTITEM: {
                if ("layout/akij_order_add_fragment_item_0".equals(tag)) {
                    return new PartnerOrderAddFragmentItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_order_add_fragment_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTNERORDERPREVIEWDIALOGFRAGMENT: {
                if ("layout/akij_order_preview_dialog_fragment_0".equals(tag)) {
                    return new PartnerOrderPreviewDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_order_preview_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTNERORDERPRODUCTITEM: {
                if ("layout/akij_order_product_item_0".equals(tag)) {
                    return new PartnerOrderProductItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_order_product_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTNERORDERPRODUCTLISTFRAGMENT: {
                if ("layout/akij_order_product_list_fragment_0".equals(tag)) {
                    return new PartnerOrderProductListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_order_product_list_fragment is invalid. Received: " + tag);
            }
            // Local id 24, block (24 - 1) / 50 = 0. As with the constant, the spelling of this tag
            // literal has to stay identical to the resource name.
            case  LAYOUT_PARTNERPASTICSDIALOGITEM: {
                if ("layout/akij_pastics_dialog_item_0".equals(tag)) {
                    return new PartnerPasticsDialogItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_pastics_dialog_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTNERPLASTICSORDERDETAILSFRAGMENT: {
                if ("layout/akij_plastics_order_details_fragment_0".equals(tag)) {
                    return new PartnerPlasticsOrderDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_plastics_order_details_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTNERPLASTICSORDERLISTITEMLAYOUT: {
                if ("layout/akij_plastics_order_list_item_layout_0".equals(tag)) {
                    return new PartnerPlasticsOrderListItemLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_plastics_order_list_item_layout is invalid. Received: " + tag);
            }
            // Id 27 is the last of the PARTNER group. The ids after it pair the class name
            // directly with its resource name.
            case  LAYOUT_PARTNERPLASTICSPRODUCTFILTERDIALOGFRAGMENT: {
                if ("layout/akij_plastics_product_filter_dialog_fragment_0".equals(tag)) {
                    return new PartnerPlasticsProductFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for akij_plastics_product_filter_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ALERTDIALOGUEWITHPROGRESSBAR: {
                if ("layout/alert_dialogue_with_progress_bar_0".equals(tag)) {
                    return new AlertDialogueWithProgressBarBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for alert_dialogue_with_progress_bar is invalid. Received: " + tag);
            }
            case  LAYOUT_APPROVELAYOUT: {
                if ("layout/approve_layout_0".equals(tag)) {
                    return new ApproveLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for approve_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_ARROWMENULISTITEM: {
                if ("layout/arrow_menu_list_item_0".equals(tag)) {
                    return new ArrowMenuListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for arrow_menu_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ASSETLISTITEM: {
                if ("layout/asset_list_item_0".equals(tag)) {
                    return new AssetListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for asset_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ATTENDANCEADDFRAGMENT: {
                if ("layout/attendance_add_fragment_0".equals(tag)) {
                    return new AttendanceAddFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for attendance_add_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_AVAILABLEBLUETOOTHDEVICEDIALOGFRAGMENT: {
                if ("layout/available_bluetooth_device_dialog_fragment_0".equals(tag)) {
                    return new AvailableBluetoothDeviceDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for available_bluetooth_device_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_AVAILABLEBLUETOOTHDEVICEDIALOGLISTITEM: {
                if ("layout/available_bluetooth_device_dialog_list_item_0".equals(tag)) {
                    return new AvailableBluetoothDeviceDialogListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for available_bluetooth_device_dialog_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_BANKLISTFRAGMENT: {
                if ("layout/bank_list_fragment_0".equals(tag)) {
                    return new BankListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bank_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_BANKLISTITEM: {
                if ("layout/bank_list_item_0".equals(tag)) {
                    return new BankListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bank_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_BARCHARTDASHBOARDLAYOUT: {
                if ("layout/bar_chart_dashboard_layout_0".equals(tag)) {
                    return new BarChartDashboardLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bar_chart_dashboard_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_BARCHARTITEMLAYOUT: {
                if ("layout/bar_chart_item_layout_0".equals(tag)) {
                    return new BarChartItemLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bar_chart_item_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_BARCODESCANLAYOUT: {
                if ("layout/barcode_scan_layout_0".equals(tag)) {
                    return new BarcodeScanLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for barcode_scan_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_BARCODESCANNERNEWACTIVITY: {
                if ("layout/barcode_scanner_new_activity_0".equals(tag)) {
                    return new BarcodeScannerNewActivityBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for barcode_scanner_new_activity is invalid. Received: " + tag);
            }
            // Ids 41 and 42 are separate layouts with separate tags. A view inflated from one of
            // them with the other's id would fail the comparison and throw instead of being bound
            // by the wrong class.
            case  LAYOUT_BOOLEANINPUTLAYOUT: {
                if ("layout/boolean_input_layout_0".equals(tag)) {
                    return new BooleanInputLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for boolean_input_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_BOOLEANLAYOUT: {
                if ("layout/boolean_layout_0".equals(tag)) {
                    return new BooleanLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for boolean_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_BOTTOMSHEETDIALOGTOPLAYOUT: {
                if ("layout/bottom_sheet_dialog_top_layout_0".equals(tag)) {
                    return new BottomSheetDialogTopLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_dialog_top_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_BRANDWISEIMSSUMMARYLISTITEM: {
                if ("layout/brand_wise_ims_summary_list_item_0".equals(tag)) {
                    return new BrandWiseImsSummaryListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for brand_wise_ims_summary_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_BREADCRUMBLISTITEM: {
                if ("layout/bread_crumb_list_item_0".equals(tag)) {
                    return new BreadCrumbListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bread_crumb_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_CARTDETAILSCAMPAIGNLISTITEM: {
                if ("layout/cart_details_campaign_list_item_0".equals(tag)) {
                    return new CartDetailsCampaignListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for cart_details_campaign_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_CARTDETAILSFRAGMENT: {
                if ("layout/cart_details_fragment_0".equals(tag)) {
                    return new CartDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for cart_details_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_CARTDETAILSFRAGMENTITEM: {
                if ("layout/cart_details_fragment_item_0".equals(tag)) {
                    return new CartDetailsFragmentItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for cart_details_fragment_item is invalid. Received: " + tag);
            }
            case  LAYOUT_CARTDIALOGLISTITEM: {
                if ("layout/cart_dialog_list_item_0".equals(tag)) {
                    return new CartDialogListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for cart_dialog_list_item is invalid. Received: " + tag);
            }
            // Id 50, the last case this method can receive. If constants were renumbered so that
            // this layout became 51, its case would have to move into createBindings51to100;
            // otherwise it would be unreachable there and unmatched here, and the call would end
            // in null.
            case  LAYOUT_CARTFILTERDIALOGFRAGMENT: {
                if ("layout/cart_filter_dialog_fragment_0".equals(tag)) {
                    return new CartFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for cart_filter_dialog_fragment is invalid. Received: " + tag);
            }
        }
        // Returned only for an id outside 1 to 50, which getDataBinder never passes to this
        // method.
        return null;
    }

    /**
     * Handles local ids 51 to 100, chosen when (id - 1) / 50 equals 1. It uses the same rule as
     * the first block: an exact tag match builds the binding and anything else throws.
     */
    private final ViewDataBinding createBindings51to100(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag) {
        switch(localizedLayoutId) {
            // Id 51, the first case of this block: (51 - 1) / 50 = 1.
            case  LAYOUT_CARTPRODUCTFRAGMENT: {
                if ("layout/cart_product_fragment_0".equals(tag)) {
                    return new CartProductFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for cart_product_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_CARTPRODUCTITEM: {
                if ("layout/cart_product_item_0".equals(tag)) {
                    return new CartProductItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for cart_product_item is invalid. Received: " + tag);
            }
            case  LAYOUT_CIRCULARPROGRESSINDICATORLAYOUT: {
                if ("layout/circular_progress_indicator_layout_0".equals(tag)) {
                    return new CircularProgressIndicatorLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for circular_progress_indicator_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_COMMONDIALOGFRAGMENT: {
                if ("layout/common_dialog_fragment_0".equals(tag)) {
                    return new CommonDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for common_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_COMMONDIALOGLISTITEM: {
                if ("layout/common_dialog_list_item_0".equals(tag)) {
                    return new CommonDialogListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for common_dialog_list_item is invalid. Received: " + tag);
            }
            // Example: local id 56, block (56 - 1) / 50 = 1. Only the tag that ends in _0 is
            // accepted, so a tag with the same layout name but another suffix still throws.
            case  LAYOUT_COMMONYEARMONTHFILTERBOTTOMSHEETDIALOGFRAGMENT: {
                if ("layout/common_year_month_filter_bottom_sheet_dialog_fragment_0".equals(tag)) {
                    return new CommonYearMonthFilterBottomSheetDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for common_year_month_filter_bottom_sheet_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_CUSTOMERDETAILSQRCODEPDFPREVIEWFRAGMENT: {
                if ("layout/customer_details_qr_code_pdf_preview_fragment_0".equals(tag)) {
                    return new CustomerDetailsQrCodePdfPreviewFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for customer_details_qr_code_pdf_preview_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_CUSTOMERINVOICEADDFRAGMENT: {
                if ("layout/customer_invoice_add_fragment_0".equals(tag)) {
                    return new CustomerInvoiceAddFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for customer_invoice_add_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_CUSTOMERINVOICEDETAILSPRODUCTITEM: {
                if ("layout/customer_invoice_details_product_item_0".equals(tag)) {
                    return new CustomerInvoiceDetailsProductItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for customer_invoice_details_product_item is invalid. Received: " + tag);
            }
            case  LAYOUT_CUSTOMERINVOICELISTITEM: {
                if ("layout/customer_invoice_list_item_0".equals(tag)) {
                    return new CustomerInvoiceListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for customer_invoice_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_CUSTOMERINVOICEPREVIEWDIALOGFRAGMENT: {
                if ("layout/customer_invoice_preview_dialog_fragment_0".equals(tag)) {
                    return new CustomerInvoicePreviewDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for customer_invoice_preview_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_CUSTOMERINVOICEPREVIEWPRODUCTLISTITEM: {
                if ("layout/customer_invoice_preview_product_list_item_0".equals(tag)) {
                    return new CustomerInvoicePreviewProductListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for customer_invoice_preview_product_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_CUSTOMERTYPECOUNTITEMLAYOUT: {
                if ("layout/customer_type_count_item_layout_0".equals(tag)) {
                    return new CustomerTypeCountItemLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for customer_type_count_item_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDDISTRIBUTORLISTITEM: {
                if ("layout/dashboard_distributor_list_item_0".equals(tag)) {
                    return new DashboardDistributorListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_distributor_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDMARKETGRIDITEM: {
                if ("layout/dashboard_market_grid_item_0".equals(tag)) {
                    return new DashboardMarketGridItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_market_grid_item is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDREPORTFRAGMENT: {
                if ("layout/dashboard_report_fragment_0".equals(tag)) {
                    return new DashboardReportFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_report_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDRETAILERTYPEGRIDITEM: {
                if ("layout/dashboard_retailer_type_grid_item_0".equals(tag)) {
                    return new DashboardRetailerTypeGridItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_retailer_type_grid_item is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV2FILTERDIALOGFRAGMENT: {
                if ("layout/dashboard_v2_filter_dialog_fragment_0".equals(tag)) {
                    return new DashboardV2FilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v2_filter_dialog_fragment is invalid. Received: " + tag);
            }
            // Ids 68 to 70 and 71 to 87 are different layouts with distinct tags. Each case
            // accepts only its own literal, so a dashboard_v3 view passed with a dashboard_v2 id
            // throws.
            case  LAYOUT_DASHBOARDV2FRAGMENT: {
                if ("layout/dashboard_v2_fragment_0".equals(tag)) {
                    return new DashboardV2FragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v2_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV2TABFRAGMENT: {
                if ("layout/dashboard_v2_tab_fragment_0".equals(tag)) {
                    return new DashboardV2TabFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v2_tab_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3ATTENDANCELAYOUT: {
                if ("layout/dashboard_v3_attendance_layout_0".equals(tag)) {
                    return new DashboardV3AttendanceLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_attendance_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3FRAGMENT: {
                if ("layout/dashboard_v3_fragment_0".equals(tag)) {
                    return new DashboardV3FragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3KPISUMMARYITEM: {
                if ("layout/dashboard_v3_kpi_summary_item_0".equals(tag)) {
                    return new DashboardV3KpiSummaryItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_kpi_summary_item is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3MOVEMENTLAYOUT: {
                if ("layout/dashboard_v3_movement_layout_0".equals(tag)) {
                    return new DashboardV3MovementLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_movement_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3ORDERSUMMARYLAYOUT: {
                if ("layout/dashboard_v3_order_summary_layout_0".equals(tag)) {
                    return new DashboardV3OrderSummaryLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_order_summary_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3ORDERSUMMARYWITHVOLUMELAYOUT: {
                if ("layout/dashboard_v3_order_summary_with_volume_layout_0".equals(tag)) {
                    return new DashboardV3OrderSummaryWithVolumeLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_order_summary_with_volume_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3ORDERVISITSUMMARYLAYOUT: {
                if ("layout/dashboard_v3_order_visit_summary_layout_0".equals(tag)) {
                    return new DashboardV3OrderVisitSummaryLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_order_visit_summary_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3ORDERVISITSUMMARYWITHVOLUMELAYOUT: {
                if ("layout/dashboard_v3_order_visit_summary_with_volume_layout_0".equals(tag)) {
                    return new DashboardV3OrderVisitSummaryWithVolumeLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_order_visit_summary_with_volume_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3TARGETACHIEVEMENTLAYOUT: {
                if ("layout/dashboard_v3_target_achievement_layout_0".equals(tag)) {
                    return new DashboardV3TargetAchievementLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_target_achievement_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3TEAMPRESENCELAYOUT: {
                if ("layout/dashboard_v3_team_presence_layout_0".equals(tag)) {
                    return new DashboardV3TeamPresenceLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_team_presence_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3TODAYSPJPFRAGMENT: {
                if ("layout/dashboard_v3_todays_pjp_fragment_0".equals(tag)) {
                    return new DashboardV3TodaysPjpFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_todays_pjp_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3TODAYSPJPITEM: {
                if ("layout/dashboard_v3_todays_pjp_item_0".equals(tag)) {
                    return new DashboardV3TodaysPjpItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_todays_pjp_item is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3TODAYSROUTEITEM: {
                if ("layout/dashboard_v3_todays_route_item_0".equals(tag)) {
                    return new DashboardV3TodaysRouteItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_todays_route_item is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3TODAYSTASKFRAGMENT: {
                if ("layout/dashboard_v3_todays_task_fragment_0".equals(tag)) {
                    return new DashboardV3TodaysTaskFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_todays_task_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3TODAYSWORKSCHEDULECARDITEM: {
                if ("layout/dashboard_v3_todays_work_schedule_card_item_0".equals(tag)) {
                    return new DashboardV3TodaysWorkScheduleCardItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_todays_work_schedule_card_item is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3TOPINFOLAYOUT: {
                if ("layout/dashboard_v3_top_info_layout_0".equals(tag)) {
                    return new DashboardV3TopInfoLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_top_info_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_DASHBOARDV3WORKSCHEDULEFRAGMENT: {
                if ("layout/dashboard_v3_work_schedule_fragment_0".equals(tag)) {
                    return new DashboardV3WorkScheduleFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_v3_work_schedule_fragment is invalid. Received: " + tag);
            }
            // Id 88, block (88 - 1) / 50 = 1. Short, generic names like this one are matched
            // against the whole tag string, not against a prefix of it.
            case  LAYOUT_DATELAYOUT: {
                if ("layout/date_layout_0".equals(tag)) {
                    return new DateLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for date_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_DEMANDADDLISTITEM: {
                if ("layout/demand_add_list_item_0".equals(tag)) {
                    return new DemandAddListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for demand_add_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_DEMANDADDLISTTITLE: {
                if ("layout/demand_add_list_title_0".equals(tag)) {
                    return new DemandAddListTitleBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for demand_add_list_title is invalid. Received: " + tag);
            }
            case  LAYOUT_DISTRIBUTORDETAILSQRCODEPDFPREVIEWFRAGMENT: {
                if ("layout/distributor_details_qr_code_pdf_preview_fragment_0".equals(tag)) {
                    return new DistributorDetailsQrCodePdfPreviewFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for distributor_details_qr_code_pdf_preview_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_FIELDFORCELISTFRAGMENT: {
                if ("layout/field_force_list_fragment_0".equals(tag)) {
                    return new FieldForceListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for field_force_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_FIELDFORCELISTITEM: {
                if ("layout/field_force_list_item_0".equals(tag)) {
                    return new FieldForceListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for field_force_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_FILEDISPLAYLAYOUT: {
                if ("layout/file_display_layout_0".equals(tag)) {
                    return new FileDisplayLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for file_display_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_FILELAYOUT: {
                if ("layout/file_layout_0".equals(tag)) {
                    return new FileLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for file_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_FILTERDATERANGELAYOUT: {
                if ("layout/filter_date_range_layout_0".equals(tag)) {
                    return new FilterDateRangeLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for filter_date_range_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_FILTERMONTHYEARLAYOUT: {
                if ("layout/filter_month_year_layout_0".equals(tag)) {
                    return new FilterMonthYearLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for filter_month_year_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_FILTERSPINNERLAYOUT: {
                if ("layout/filter_spinner_layout_0".equals(tag)) {
                    return new FilterSpinnerLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for filter_spinner_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_FILTERSTATUSLAYOUT: {
                if ("layout/filter_status_layout_0".equals(tag)) {
                    return new FilterStatusLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for filter_status_layout is invalid. Received: " + tag);
            }
            // Id 100, the last of this block: (100 - 1) / 50 = 1.
            case  LAYOUT_FILTERTOPLAYOUT: {
                if ("layout/filter_top_layout_0".equals(tag)) {
                    return new FilterTopLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for filter_top_layout is invalid. Received: " + tag);
            }
        }
        // Returned only for ids outside 51 to 100, which the dispatcher never sends here.
        return null;
    }

    /**
     * Handles local ids 101 to 150, chosen when (id - 1) / 50 equals 2.
     */
    private final ViewDataBinding createBindings101to150(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag) {
        switch(localizedLayoutId) {
            // Id 101, the first of this block: (101 - 1) / 50 = 2.
            case  LAYOUT_FORECASTLISTFRAGMENT: {
                if ("layout/forecast_list_fragment_0".equals(tag)) {
                    return new ForecastListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for forecast_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_FORECASTLISTITEM: {
                if ("layout/forecast_list_item_0".equals(tag)) {
                    return new ForecastListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for forecast_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTCUSTOMERINVOICEDETAILS: {
                if ("layout/fragment_customer_invoice_details_0".equals(tag)) {
                    return new FragmentCustomerInvoiceDetailsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_customer_invoice_details is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTCUSTOMERINVOICELISTFILTER: {
                if ("layout/fragment_customer_invoice_list_filter_0".equals(tag)) {
                    return new FragmentCustomerInvoiceListFilterBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_customer_invoice_list_filter is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTDASHBOARD: {
                if ("layout/fragment_dashboard_0".equals(tag)) {
                    return new FragmentDashboardBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTDASHBOARDTOPINFO: {
                if ("layout/fragment_dashboard_top_info_0".equals(tag)) {
                    return new FragmentDashboardTopInfoBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_dashboard_top_info is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTDISTRIBUTORDETAILS: {
                if ("layout/fragment_distributor_details_0".equals(tag)) {
                    return new FragmentDistributorDetailsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_distributor_details is invalid. Received: " + tag);
            }
            // The tag literal and the resource name have no 2, but the class built here does. This
            // constructor call is the only place that links the layout to that class.
            case  LAYOUT_FRAGMENTDISTRIBUTORLIST: {
                if ("layout/fragment_distributor_list_0".equals(tag)) {
                    return new FragmentDistributorListBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_distributor_list is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTDISTRIBUTORLISTFILTERDIALOG: {
                if ("layout/fragment_distributor_list_filter_dialog_0".equals(tag)) {
                    return new FragmentDistributorListFilterDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_distributor_list_filter_dialog is invalid. Received: " + tag);
            }
            case  LAYOUT_FRIDGEADDFRAGMENT: {
                if ("layout/fridge_add_fragment_0".equals(tag)) {
                    return new FridgeAddFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fridge_add_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_FRIDGEIMAGEEDITFRAGMENT: {
                if ("layout/fridge_image_edit_fragment_0".equals(tag)) {
                    return new FridgeImageEditFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fridge_image_edit_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_FRIDGELISTFRAGMENT: {
                if ("layout/fridge_list_fragment_0".equals(tag)) {
                    return new FridgeListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fridge_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_FRIDGELISTITEM: {
                if ("layout/fridge_list_item_0".equals(tag)) {
                    return new FridgeListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fridge_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_FRIDGEPRODUCTITEMLAYOUT: {
                if ("layout/fridge_product_item_layout_0".equals(tag)) {
                    return new FridgeProductItemLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fridge_product_item_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_FRIDGESTOCKSURVEYADDFRAGMENT: {
                if ("layout/fridge_stock_survey_add_fragment_0".equals(tag)) {
                    return new FridgeStockSurveyAddFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fridge_stock_survey_add_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_FRIDGESTOCKSURVEYDETAILSFRAGMENT: {
                if ("layout/fridge_stock_survey_details_fragment_0".equals(tag)) {
                    return new FridgeStockSurveyDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fridge_stock_survey_details_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_FRIDGESTOCKSURVEYLISTITEM: {
                if ("layout/fridge_stock_survey_list_item_0".equals(tag)) {
                    return new FridgeStockSurveyListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fridge_stock_survey_list_item is invalid. Received: " + tag);
            }
            // Id 118, block (118 - 1) / 50 = 2. Matching relies on the tag alone, whatever kind of
            // screen the layout belongs to.
            case  LAYOUT_FRIDGESURVEYBARCODESCANNERACTIVITY: {
                if ("layout/fridge_survey_barcode_scanner_activity_0".equals(tag)) {
                    return new FridgeSurveyBarcodeScannerActivityBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fridge_survey_barcode_scanner_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_IMAGEADDLAYOUT: {
                if ("layout/image_add_layout_0".equals(tag)) {
                    return new ImageAddLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for image_add_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_IMAGELAYOUT: {
                if ("layout/image_layout_0".equals(tag)) {
                    return new ImageLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for image_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSADDFRAGMENT: {
                if ("layout/ims_add_fragment_0".equals(tag)) {
                    return new ImsAddFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_add_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSADDPRODUCTITEMLAYOUT: {
                if ("layout/ims_add_product_item_layout_0".equals(tag)) {
                    return new ImsAddProductItemLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_add_product_item_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSCOMMONFILTERDIALOGFRAGMENT: {
                if ("layout/ims_common_filter_dialog_fragment_0".equals(tag)) {
                    return new ImsCommonFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_common_filter_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSDETAILSFRAGMENT: {
                if ("layout/ims_details_fragment_0".equals(tag)) {
                    return new ImsDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_details_fragment is invalid. Received: " + tag);
            }
            // The tag literal keeps the resource name's exact spelling. Changing the spelling on
            // one side only would make equals return false and the case throw.
            case  LAYOUT_IMSDETAILSPRDOUCTITEMLAYOUT: {
                if ("layout/ims_details_prdouct_item_layout_0".equals(tag)) {
                    return new ImsDetailsPrdouctItemLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_details_prdouct_item_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSEDITFRAGMENT: {
                if ("layout/ims_edit_fragment_0".equals(tag)) {
                    return new ImsEditFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_edit_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSEDITPRODUCTITEMLAYOUT: {
                if ("layout/ims_edit_product_item_layout_0".equals(tag)) {
                    return new ImsEditProductItemLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_edit_product_item_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSLISTFILTERFRAGMENT: {
                if ("layout/ims_list_filter_fragment_0".equals(tag)) {
                    return new ImsListFilterFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_list_filter_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSLISTFRAGMENT: {
                if ("layout/ims_list_fragment_0".equals(tag)) {
                    return new ImsListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSLISTITEM: {
                if ("layout/ims_list_item_0".equals(tag)) {
                    return new ImsListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSSUMMARYBYCATEGORYFRAGMENT: {
                if ("layout/ims_summary_by_category_fragment_0".equals(tag)) {
                    return new ImsSummaryByCategoryFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_summary_by_category_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSSUMMARYBYCATEGORYITEM: {
                if ("layout/ims_summary_by_category_item_0".equals(tag)) {
                    return new ImsSummaryByCategoryItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_summary_by_category_item is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSSUMMARYBYSKUFRAGMENT: {
                if ("layout/ims_summary_by_sku_fragment_0".equals(tag)) {
                    return new ImsSummaryBySkuFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_summary_by_sku_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSSUMMARYBYSKUITEM: {
                if ("layout/ims_summary_by_sku_item_0".equals(tag)) {
                    return new ImsSummaryBySkuItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_summary_by_sku_item is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSSUMMARYBYUSERFRAGMENT: {
                if ("layout/ims_summary_by_user_fragment_0".equals(tag)) {
                    return new ImsSummaryByUserFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_summary_by_user_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSSUMMARYBYUSERITEM: {
                if ("layout/ims_summary_by_user_item_0".equals(tag)) {
                    return new ImsSummaryByUserItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_summary_by_user_item is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSSUMMARYFRAGMENT: {
                if ("layout/ims_summary_fragment_0".equals(tag)) {
                    return new ImsSummaryFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_summary_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSSUMMARYLISTITEM: {
                if ("layout/ims_summary_list_item_0".equals(tag)) {
                    return new ImsSummaryListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_summary_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSSUMMARYOFUSERWISESKUDIALOGFRAGMENT: {
                if ("layout/ims_summary_of_user_wise_sku_dialog_fragment_0".equals(tag)) {
                    return new ImsSummaryOfUserWiseSkuDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_summary_of_user_wise_sku_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSSUMMARYOFUSERWISESKUDIALOGITEM: {
                if ("layout/ims_summary_of_user_wise_sku_dialog_item_0".equals(tag)) {
                    return new ImsSummaryOfUserWiseSkuDialogItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_summary_of_user_wise_sku_dialog_item is invalid. Received: " + tag);
            }
            case  LAYOUT_IMSTABHOLDERFRAGMENT: {
                if ("layout/ims_tab_holder_fragment_0".equals(tag)) {
                    return new ImsTabHolderFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ims_tab_holder_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_INVOICESUMMARYBYCUSTOMERFRAGMENT: {
                if ("layout/invoice_summary_by_customer_fragment_0".equals(tag)) {
                    return new InvoiceSummaryByCustomerFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for invoice_summary_by_customer_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_INVOICESUMMARYBYCUSTOMERLISTITEM: {
                if ("layout/invoice_summary_by_customer_list_item_0".equals(tag)) {
                    return new InvoiceSummaryByCustomerListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for invoice_summary_by_customer_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_INVOICESUMMARYBYDEALERFRAGMENT: {
                if ("layout/invoice_summary_by_dealer_fragment_0".equals(tag)) {
                    return new InvoiceSummaryByDealerFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for invoice_summary_by_dealer_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_INVOICESUMMARYBYDEALERLISTITEM: {
                if ("layout/invoice_summary_by_dealer_list_item_0".equals(tag)) {
                    return new InvoiceSummaryByDealerListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for invoice_summary_by_dealer_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_INVOICESUMMARYBYDISTRIBUTORFRAGMENT: {
                if ("layout/invoice_summary_by_distributor_fragment_0".equals(tag)) {
                    return new InvoiceSummaryByDistributorFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for invoice_summary_by_distributor_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_INVOICESUMMARYBYDISTRIBUTORLISTITEM: {
                if ("layout/invoice_summary_by_distributor_list_item_0".equals(tag)) {
                    return new InvoiceSummaryByDistributorListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for invoice_summary_by_distributor_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_INVOICESUMMARYBYPRODUCTFRAGMENT: {
                if ("layout/invoice_summary_by_product_fragment_0".equals(tag)) {
                    return new InvoiceSummaryByProductFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for invoice_summary_by_product_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_INVOICESUMMARYBYPRODUCTLISTITEM: {
                if ("layout/invoice_summary_by_product_list_item_0".equals(tag)) {
                    return new InvoiceSummaryByProductListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for invoice_summary_by_product_list_item is invalid. Received: " + tag);
            }
            // Id 150, the last of this block: (150 - 1) / 50 = 2.
            case  LAYOUT_ITEMDISTRIBUTORLIST: {
                if ("layout/item_distributor_list_0".equals(tag)) {
                    return new ItemDistributorListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_distributor_list is invalid. Received: " + tag);
            }
        }
        // Returned only for ids outside 101 to 150.
        return null;
    }

    /**
     * Handles local ids 151 to 200, chosen when (id - 1) / 50 equals 3.
     */
    private final ViewDataBinding createBindings151to200(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag) {
        switch(localizedLayoutId) {
            // Id 151, the first of this block: (151 - 1) / 50 = 3.
            case  LAYOUT_KPIFIVECOLUMNTABLELAYOUT: {
                if ("layout/kpi_five_column_table_layout_0".equals(tag)) {
                    return new KpiFiveColumnTableLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for kpi_five_column_table_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_KPITHREECOLUMNTABLELAYOUT: {
                if ("layout/kpi_three_column_table_layout_0".equals(tag)) {
                    return new KpiThreeColumnTableLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for kpi_three_column_table_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMMENUDISTRIBUTOR: {
                if ("layout/listitem_menu_distributor_0".equals(tag)) {
                    return new ListitemMenuDistributorBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for listitem_menu_distributor is invalid. Received: " + tag);
            }
            case  LAYOUT_MAPFRAGMENT: {
                if ("layout/map_fragment_0".equals(tag)) {
                    return new MapFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for map_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_MARKETCUSTOMERCOUNTLAYOUT: {
                if ("layout/market_customer_count_layout_0".equals(tag)) {
                    return new MarketCustomerCountLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for market_customer_count_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_MARKETFRAGMENT: {
                if ("layout/market_fragment_0".equals(tag)) {
                    return new MarketFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for market_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_MARKETLEVELANDMARKETINFOLAYOUT: {
                if ("layout/market_level_and_market_info_layout_0".equals(tag)) {
                    return new MarketLevelAndMarketInfoLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for market_level_and_market_info_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_MARKETPRODUCTBRANDTARGETACHIEVEMENTLISTITEM: {
                if ("layout/market_product_brand_target_achievement_list_item_0".equals(tag)) {
                    return new MarketProductBrandTargetAchievementListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for market_product_brand_target_achievement_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_MARKETPRODUCTTARGETACHIEVEMENTLISTFRAGMENT: {
                if ("layout/market_product_target_achievement_list_fragment_0".equals(tag)) {
                    return new MarketProductTargetAchievementListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for market_product_target_achievement_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_MARKETPRODUCTTARGETACHIEVEMENTLISTITEM: {
                if ("layout/market_product_target_achievement_list_item_0".equals(tag)) {
                    return new MarketProductTargetAchievementListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for market_product_target_achievement_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_MARKETSALESANDCOLLECTIONADDLISTITEM: {
                if ("layout/market_sales_and_collection_add_list_item_0".equals(tag)) {
                    return new MarketSalesAndCollectionAddListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for market_sales_and_collection_add_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_MARKETTARGETACHIEVEMENTGRAPH: {
                if ("layout/market_target_achievement_graph_0".equals(tag)) {
                    return new MarketTargetAchievementGraphBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for market_target_achievement_graph is invalid. Received: " + tag);
            }
            case  LAYOUT_MARKETTARGETFRAGMENT: {
                if ("layout/market_target_fragment_0".equals(tag)) {
                    return new MarketTargetFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for market_target_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_MARKETTARGETLISTITEM: {
                if ("layout/market_target_list_item_0".equals(tag)) {
                    return new MarketTargetListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for market_target_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_MARKETTARGETWITHSALESANDCOLLECTIONLISTITEM: {
                if ("layout/market_target_with_sales_and_collection_list_item_0".equals(tag)) {
                    return new MarketTargetWithSalesAndCollectionListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for market_target_with_sales_and_collection_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_MARKETWISETARGETACHIEVEMENTOFPRODUCTREPORTFRAGMENT: {
                if ("layout/market_wise_target_achievement_of_product_report_fragment_0".equals(tag)) {
                    return new MarketWiseTargetAchievementOfProductReportFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for market_wise_target_achievement_of_product_report_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_MARKETWISETARGETACHIEVEMENTOFPRODUCTREPORTLISTITEM: {
                if ("layout/market_wise_target_achievement_of_product_report_list_item_0".equals(tag)) {
                    return new MarketWiseTargetAchievementOfProductReportListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for market_wise_target_achievement_of_product_report_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_MEMOPROGRESSINDICATOR: {
                if ("layout/memo_progress_indicator_0".equals(tag)) {
                    return new MemoProgressIndicatorBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for memo_progress_indicator is invalid. Received: " + tag);
            }
            case  LAYOUT_MOVEMENTADDFRAGMENT: {
                if ("layout/movement_add_fragment_0".equals(tag)) {
                    return new MovementAddFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for movement_add_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_MOVEMENTLISTFILTERFRAGMENT: {
                if ("layout/movement_list_filter_fragment_0".equals(tag)) {
                    return new MovementListFilterFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for movement_list_filter_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_MOVEMENTLISTFRAGMENT: {
                if ("layout/movement_list_fragment_0".equals(tag)) {
                    return new MovementListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for movement_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_MOVEMENTLISTITEM: {
                if ("layout/movement_list_item_0".equals(tag)) {
                    return new MovementListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for movement_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_MULTIPLEINVOICESUBMITDIALOGFRAGMENT: {
                if ("layout/multiple_invoice_submit_dialog_fragment_0".equals(tag)) {
                    return new MultipleInvoiceSubmitDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for multiple_invoice_submit_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_MULTIPLEINVOICESUBMITDIALOGITEM: {
                if ("layout/multiple_invoice_submit_dialog_item_0".equals(tag)) {
                    return new MultipleInvoiceSubmitDialogItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for multiple_invoice_submit_dialog_item is invalid. Received: " + tag);
            }
            // Id 175, block (175 - 1) / 50 = 3. The IllegalArgumentException raised for a bad tag
            // propagates out of getDataBinder unchanged, since nothing on this path catches it.
            case  LAYOUT_NODATALAYOUT: {
                if ("layout/no_data_layout_0".equals(tag)) {
                    return new NoDataLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for no_data_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_NOTICEFILEDISPLAYLAYOUT: {
                if ("layout/notice_file_display_layout_0".equals(tag)) {
                    return new NoticeFileDisplayLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for notice_file_display_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_NOTICELISTFRAGMENT: {
                if ("layout/notice_list_fragment_0".equals(tag)) {
                    return new NoticeListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for notice_list_fragment is invalid. Received: " + tag);
            }
            // The class built here carries a 2 suffix, while the tag literal and the resource name
            // don't. The tag check is unaffected, because it compares strings only.
            case  LAYOUT_NOTICELISTITEM: {
                if ("layout/notice_list_item_0".equals(tag)) {
                    return new NoticeListItemBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for notice_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_NOTIFICATIONHOLDERFRAGMENT: {
                if ("layout/notification_holder_fragment_0".equals(tag)) {
                    return new NotificationHolderFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for notification_holder_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_NOTIFICATIONLISTFRAGMENT: {
                if ("layout/notification_list_fragment_0".equals(tag)) {
                    return new NotificationListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for notification_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_OPTIONALUPDATELAYOUT: {
                if ("layout/optional_update_layout_0".equals(tag)) {
                    return new OptionalUpdateLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for optional_update_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERAMOUNTBYPRODUCTDIALOGFRAGMENT: {
                if ("layout/order_amount_by_product_dialog_fragment_0".equals(tag)) {
                    return new OrderAmountByProductDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_amount_by_product_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERAMOUNTBYPRODUCTDIALOGLISTITEM: {
                if ("layout/order_amount_by_product_dialog_list_item_0".equals(tag)) {
                    return new OrderAmountByProductDialogListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_amount_by_product_dialog_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERDETAILSCAMPAIGNLISTITEM: {
                if ("layout/order_details_campaign_list_item_0".equals(tag)) {
                    return new OrderDetailsCampaignListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_details_campaign_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERDETAILSFRAGMENT: {
                if ("layout/order_details_fragment_0".equals(tag)) {
                    return new OrderDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_details_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERDETAILSINVOICESECTIONITEM: {
                if ("layout/order_details_invoice_section_item_0".equals(tag)) {
                    return new OrderDetailsInvoiceSectionItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_details_invoice_section_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERDETAILSITEM: {
                if ("layout/order_details_item_0".equals(tag)) {
                    return new OrderDetailsItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_details_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERDETAILSLISTITEM: {
                if ("layout/order_details_list_item_0".equals(tag)) {
                    return new OrderDetailsListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_details_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERDETAILSPRODUCTLISTITEM: {
                if ("layout/order_details_product_list_item_0".equals(tag)) {
                    return new OrderDetailsProductListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_details_product_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDEREDITFRAGMENT: {
                if ("layout/order_edit_fragment_0".equals(tag)) {
                    return new OrderEditFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_edit_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERFILTERDIALOGLISTITEM: {
                if ("layout/order_filter_dialog_list_item_0".equals(tag)) {
                    return new OrderFilterDialogListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_filter_dialog_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERPREVIEWDIALOGFRAGMENT: {
                if ("layout/order_preview_dialog_fragment_0".equals(tag)) {
                    return new OrderPreviewDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_preview_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERPRODUCTITEM: {
                if ("layout/order_product_item_0".equals(tag)) {
                    return new OrderProductItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_product_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERPRODUCTLISTITEM: {
                if ("layout/order_product_list_item_0".equals(tag)) {
                    return new OrderProductListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_product_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERPRODUCTSUMMARYITEM: {
                if ("layout/order_product_summary_item_0".equals(tag)) {
                    return new OrderProductSummaryItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_product_summary_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERRETURNPRODUCTLISTITEM: {
                if ("layout/order_return_product_list_item_0".equals(tag)) {
                    return new OrderReturnProductListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_return_product_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERSUMMARYBYBRANDITEM: {
                if ("layout/order_summary_by_brand_item_0".equals(tag)) {
                    return new OrderSummaryByBrandItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_summary_by_brand_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERSUMMARYBYCOLLECTORFRAGMENT: {
                if ("layout/order_summary_by_collector_fragment_0".equals(tag)) {
                    return new OrderSummaryByCollectorFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_summary_by_collector_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERSUMMARYBYCUSTOMERFRAGMENT: {
                if ("layout/order_summary_by_customer_fragment_0".equals(tag)) {
                    return new OrderSummaryByCustomerFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_summary_by_customer_fragment is invalid. Received: " + tag);
            }
            // Id 200, the last of this block: (200 - 1) / 50 = 3.
            case  LAYOUT_ORDERSUMMARYBYCUSTOMERLISTITEM: {
                if ("layout/order_summary_by_customer_list_item_0".equals(tag)) {
                    return new OrderSummaryByCustomerListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_summary_by_customer_list_item is invalid. Received: " + tag);
            }
        }
        // Returned only for ids outside 151 to 200.
        return null;
    }

    /**
     * Handles local ids 201 to 250, chosen when (id - 1) / 50 equals 4.
     */
    private final ViewDataBinding createBindings201to250(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag) {
        switch(localizedLayoutId) {
            // Id 201, the first of this block: (201 - 1) / 50 = 4.
            case  LAYOUT_ORDERSUMMARYBYDEALERFRAGMENT: {
                if ("layout/order_summary_by_dealer_fragment_0".equals(tag)) {
                    return new OrderSummaryByDealerFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_summary_by_dealer_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERSUMMARYBYDEALERLISTITEM: {
                if ("layout/order_summary_by_dealer_list_item_0".equals(tag)) {
                    return new OrderSummaryByDealerListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_summary_by_dealer_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERSUMMARYBYDISTRIBUTORFRAGMENT: {
                if ("layout/order_summary_by_distributor_fragment_0".equals(tag)) {
                    return new OrderSummaryByDistributorFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_summary_by_distributor_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERSUMMARYBYDISTRIBUTORLISTITEM: {
                if ("layout/order_summary_by_distributor_list_item_0".equals(tag)) {
                    return new OrderSummaryByDistributorListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_summary_by_distributor_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERSUMMARYBYPRODUCTFRAGMENT: {
                if ("layout/order_summary_by_product_fragment_0".equals(tag)) {
                    return new OrderSummaryByProductFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_summary_by_product_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERSUMMARYBYPRODUCTLISTITEM: {
                if ("layout/order_summary_by_product_list_item_0".equals(tag)) {
                    return new OrderSummaryByProductListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_summary_by_product_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERSUMMARYBYRETAILERFRAGMENT: {
                if ("layout/order_summary_by_retailer_fragment_0".equals(tag)) {
                    return new OrderSummaryByRetailerFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_summary_by_retailer_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERSUMMARYBYUSERFRAGMENT: {
                if ("layout/order_summary_by_user_fragment_0".equals(tag)) {
                    return new OrderSummaryByUserFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_summary_by_user_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERSUMMARYBYUSERLISTITEM: {
                if ("layout/order_summary_by_user_list_item_0".equals(tag)) {
                    return new OrderSummaryByUserListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_summary_by_user_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERSUMMARYITEM: {
                if ("layout/order_summary_item_0".equals(tag)) {
                    return new OrderSummaryItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_summary_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERVSDELIVERYBYBRANDFRAGMENT: {
                if ("layout/order_vs_delivery_by_brand_fragment_0".equals(tag)) {
                    return new OrderVsDeliveryByBrandFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_vs_delivery_by_brand_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERVSDELIVERYBYSKUFRAGMENT: {
                if ("layout/order_vs_delivery_by_sku_fragment_0".equals(tag)) {
                    return new OrderVsDeliveryBySkuFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_vs_delivery_by_sku_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERVSDELIVERYBYUSERDETAILSDIALOGFRAGMENT: {
                if ("layout/order_vs_delivery_by_user_details_dialog_fragment_0".equals(tag)) {
                    return new OrderVsDeliveryByUserDetailsDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_vs_delivery_by_user_details_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERVSDELIVERYBYUSERFILTERFRAGMENT: {
                if ("layout/order_vs_delivery_by_user_filter_fragment_0".equals(tag)) {
                    return new OrderVsDeliveryByUserFilterFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_vs_delivery_by_user_filter_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERVSDELIVERYBYUSERFRAGMENT: {
                if ("layout/order_vs_delivery_by_user_fragment_0".equals(tag)) {
                    return new OrderVsDeliveryByUserFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_vs_delivery_by_user_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERVSDELIVERYCOMMONFILTERDIALOGFRAGMENT: {
                if ("layout/order_vs_delivery_common_filter_dialog_fragment_0".equals(tag)) {
                    return new OrderVsDeliveryCommonFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_vs_delivery_common_filter_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERVSDELIVERYLISTITEM: {
                if ("layout/order_vs_delivery_list_item_0".equals(tag)) {
                    return new OrderVsDeliveryListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_vs_delivery_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERVSDELIVERYTABHOLDERFRAGMENT: {
                if ("layout/order_vs_delivery_tab_holder_fragment_0".equals(tag)) {
                    return new OrderVsDeliveryTabHolderFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_vs_delivery_tab_holder_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERVSDELIVERYUSERTABITEM: {
                if ("layout/order_vs_delivery_user_tab_item_0".equals(tag)) {
                    return new OrderVsDeliveryUserTabItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_vs_delivery_user_tab_item is invalid. Received: " + tag);
            }
            case  LAYOUT_OTPVERIFICATIONDIALOGFRAGMENT: {
                if ("layout/otp_verification_dialog_fragment_0".equals(tag)) {
                    return new OtpVerificationDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for otp_verification_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTYTYPESELECTIONDIALOGFRAGMENT: {
                if ("layout/party_type_selection_dialog_fragment_0".equals(tag)) {
                    return new PartyTypeSelectionDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for party_type_selection_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PENDINGCUSTOMERLISTFRAGMENT: {
                if ("layout/pending_customer_list_fragment_0".equals(tag)) {
                    return new PendingCustomerListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for pending_customer_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PENDINGCUSTOMERLISTITEM: {
                if ("layout/pending_customer_list_item_0".equals(tag)) {
                    return new PendingCustomerListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for pending_customer_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PJPADDBOTTOMSHEETDIALOGFRAGMENT: {
                if ("layout/pjp_add_bottom_sheet_dialog_fragment_0".equals(tag)) {
                    return new PjpAddBottomSheetDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for pjp_add_bottom_sheet_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PJPMONTHLYTOURPLANFILTERDIALOGFRAGMENT: {
                if ("layout/pjp_monthly_tour_plan_filter_dialog_fragment_0".equals(tag)) {
                    return new PjpMonthlyTourPlanFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for pjp_monthly_tour_plan_filter_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PJPMONTHLYTOURPLANFRAGMENT: {
                if ("layout/pjp_monthly_tour_plan_fragment_0".equals(tag)) {
                    return new PjpMonthlyTourPlanFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for pjp_monthly_tour_plan_fragment is invalid. Received: " + tag);
            }
            // Ids 227, 228 and 229 all build classes with a 2 suffix. Their tag literals keep the
            // plain resource names, so those names are what the root views must carry.
            case  LAYOUT_PJPMONTHLYTOURPLANITEM: {
                if ("layout/pjp_monthly_tour_plan_item_0".equals(tag)) {
                    return new PjpMonthlyTourPlanItemBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for pjp_monthly_tour_plan_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PJPTOURPLANADDFRAGMENT: {
                if ("layout/pjp_tour_plan_add_fragment_0".equals(tag)) {
                    return new PjpTourPlanAddFragmentBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for pjp_tour_plan_add_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PJPTOURPLANDATAITEM: {
                if ("layout/pjp_tour_plan_data_item_0".equals(tag)) {
                    return new PjpTourPlanDataItemBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for pjp_tour_plan_data_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PRODUCTBRANDITEMLAYOUT: {
                if ("layout/product_brand_item_layout_0".equals(tag)) {
                    return new ProductBrandItemLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_brand_item_layout is invalid. Received: " + tag);
            }
            // Id 231 also builds a class with a 2 suffix, and its tag literal again uses the plain
            // resource name.
            case  LAYOUT_PRODUCTDETAILSFRAGMENT: {
                if ("layout/product_details_fragment_0".equals(tag)) {
                    return new ProductDetailsFragmentBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_details_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PRODUCTLISTFRAGMENT: {
                if ("layout/product_list_fragment_0".equals(tag)) {
                    return new ProductListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PRODUCTLISTITEM: {
                if ("layout/product_list_item_0".equals(tag)) {
                    return new ProductListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PRODUCTOFFERDETAILSFRAGMENT: {
                if ("layout/product_offer_details_fragment_0".equals(tag)) {
                    return new ProductOfferDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_offer_details_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PRODUCTOFFERLISTCONTAINERFRAGMENT: {
                if ("layout/product_offer_list_container_fragment_0".equals(tag)) {
                    return new ProductOfferListContainerFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_offer_list_container_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PRODUCTOFFERLISTCONTAINERITEM: {
                if ("layout/product_offer_list_container_item_0".equals(tag)) {
                    return new ProductOfferListContainerItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_offer_list_container_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PRODUCTOFFERLISTDIALOGFRAGMENT: {
                if ("layout/product_offer_list_dialog_fragment_0".equals(tag)) {
                    return new ProductOfferListDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_offer_list_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PRODUCTORDERADDGRIDFRAGMENT: {
                if ("layout/product_order_add_grid_fragment_0".equals(tag)) {
                    return new ProductOrderAddGridFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_order_add_grid_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PRODUCTORDERGRIDDIALOGFRAGMENT: {
                if ("layout/product_order_grid_dialog_fragment_0".equals(tag)) {
                    return new ProductOrderGridDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_order_grid_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PRODUCTORDERLISTGRIDFRAGMENT: {
                if ("layout/product_order_list_grid_fragment_0".equals(tag)) {
                    return new ProductOrderListGridFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_order_list_grid_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PRODUCTORDERLISTGRIDITEM: {
                if ("layout/product_order_list_grid_item_0".equals(tag)) {
                    return new ProductOrderListGridItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_order_list_grid_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PRODUCTSELECTIONDIALOGFRAGMENT: {
                if ("layout/product_selection_dialog_fragment_0".equals(tag)) {
                    return new ProductSelectionDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_selection_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PRODUCTSELECTIONDIALOGLISTITEM: {
                if ("layout/product_selection_dialog_list_item_0".equals(tag)) {
                    return new ProductSelectionDialogListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_selection_dialog_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PROFILEINFOFRAGMENT: {
                if ("layout/profile_info_fragment_0".equals(tag)) {
                    return new ProfileInfoFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for profile_info_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PROFILEINFOPARENTMARKETNAMELISTITEM: {
                if ("layout/profile_info_parent_market_name_list_item_0".equals(tag)) {
                    return new ProfileInfoParentMarketNameListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for profile_info_parent_market_name_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PROFILEINFOV2FRAGMENT: {
                if ("layout/profile_info_v2_fragment_0".equals(tag)) {
                    return new ProfileInfoV2FragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for profile_info_v2_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_PROFILEINFOV2MARKETITEM: {
                if ("layout/profile_info_v2_market_item_0".equals(tag)) {
                    return new ProfileInfoV2MarketItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for profile_info_v2_market_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PROGRESSINDICATORITEM: {
                if ("layout/progress_indicator_item_0".equals(tag)) {
                    return new ProgressIndicatorItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for progress_indicator_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PROJECTDEMANDLISTFILTERDIALOGFRAGMENT: {
                if ("layout/project_demand_list_filter_dialog_fragment_0".equals(tag)) {
                    return new ProjectDemandListFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for project_demand_list_filter_dialog_fragment is invalid. Received: " + tag);
            }
            // Id 250, the last of this block: (250 - 1) / 50 = 4.
            case  LAYOUT_PROJECTDEMANDLISTFRAGMENT: {
                if ("layout/project_demand_list_fragment_0".equals(tag)) {
                    return new ProjectDemandListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for project_demand_list_fragment is invalid. Received: " + tag);
            }
        }
        // Returned only for ids outside 201 to 250.
        return null;
    }

    /**
     * Handles local ids 251 to 300, chosen when (id - 1) / 50 equals 5.
     */
    private final ViewDataBinding createBindings251to300(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag) {
        switch(localizedLayoutId) {
            // Id 251, the first of this block: (251 - 1) / 50 = 5.
            case  LAYOUT_PROJECTDEMANDLISTITEM: {
                if ("layout/project_demand_list_item_0".equals(tag)) {
                    return new ProjectDemandListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for project_demand_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PROJECTDEMANDMANAGEFRAGMENT: {
                if ("layout/project_demand_manage_fragment_0".equals(tag)) {
                    return new ProjectDemandManageFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for project_demand_manage_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_QRCODEGENERATORFRAGMENT: {
                if ("layout/qr_code_generator_fragment_0".equals(tag)) {
                    return new QrCodeGeneratorFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for qr_code_generator_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_QRPRINTLAYOUT: {
                if ("layout/qr_print_layout_0".equals(tag)) {
                    return new QrPrintLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for qr_print_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERORDEROFCOLLECTORBYSKUDIALOGFRAGMENT: {
                if ("layout/retailer_order_of_collector_by_sku_dialog_fragment_0".equals(tag)) {
                    return new RetailerOrderOfCollectorBySkuDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_order_of_collector_by_sku_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERORDEROFCOLLECTORBYSKUDIALOGLISTITEM: {
                if ("layout/retailer_order_of_collector_by_sku_dialog_list_item_0".equals(tag)) {
                    return new RetailerOrderOfCollectorBySkuDialogListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_order_of_collector_by_sku_dialog_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERORDERSUMMARYBYBRANDFRAGMENT: {
                if ("layout/retailer_order_summary_by_brand_fragment_0".equals(tag)) {
                    return new RetailerOrderSummaryByBrandFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_order_summary_by_brand_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERORDERSUMMARYBYPRODUCTFRAGMENT: {
                if ("layout/retailer_order_summary_by_product_fragment_0".equals(tag)) {
                    return new RetailerOrderSummaryByProductFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_order_summary_by_product_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERRETURNADDFRAGMENT: {
                if ("layout/retailer_return_add_fragment_0".equals(tag)) {
                    return new RetailerReturnAddFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_return_add_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERRETURNADDPRODUCTITEM: {
                if ("layout/retailer_return_add_product_item_0".equals(tag)) {
                    return new RetailerReturnAddProductItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_return_add_product_item is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERRETURNBYORDERDETAILSFRAGMENT: {
                if ("layout/retailer_return_by_order_details_fragment_0".equals(tag)) {
                    return new RetailerReturnByOrderDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_return_by_order_details_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERRETURNBYORDERDETAILSPRODUCTITEM: {
                if ("layout/retailer_return_by_order_details_product_item_0".equals(tag)) {
                    return new RetailerReturnByOrderDetailsProductItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_return_by_order_details_product_item is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERRETURNBYORDERFILTERDIALOGFRAGMENT: {
                if ("layout/retailer_return_by_order_filter_dialog_fragment_0".equals(tag)) {
                    return new RetailerReturnByOrderFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_return_by_order_filter_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERRETURNBYORDERLISTFRAGMENT: {
                if ("layout/retailer_return_by_order_list_fragment_0".equals(tag)) {
                    return new RetailerReturnByOrderListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_return_by_order_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERRETURNBYORDERLISTITEM: {
                if ("layout/retailer_return_by_order_list_item_0".equals(tag)) {
                    return new RetailerReturnByOrderListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_return_by_order_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERRETURNDETAILSFRAGMENT: {
                if ("layout/retailer_return_details_fragment_0".equals(tag)) {
                    return new RetailerReturnDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_return_details_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERRETURNDETAILSPRODUCTITEM: {
                if ("layout/retailer_return_details_product_item_0".equals(tag)) {
                    return new RetailerReturnDetailsProductItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_return_details_product_item is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERRETURNEDITFRAGMENT: {
                if ("layout/retailer_return_edit_fragment_0".equals(tag)) {
                    return new RetailerReturnEditFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_return_edit_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERRETURNEDITPRODUCTITEM: {
                if ("layout/retailer_return_edit_product_item_0".equals(tag)) {
                    return new RetailerReturnEditProductItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_return_edit_product_item is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERRETURNLISTFILTERFRAGMENT: {
                if ("layout/retailer_return_list_filter_fragment_0".equals(tag)) {
                    return new RetailerReturnListFilterFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_return_list_filter_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RETAILERRETURNLISTITEM: {
                if ("layout/retailer_return_list_item_0".equals(tag)) {
                    return new RetailerReturnListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for retailer_return_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ROUTEPLANMONTHLYFILTERDIALOGFRAGMENT: {
                if ("layout/route_plan_monthly_filter_dialog_fragment_0".equals(tag)) {
                    return new RoutePlanMonthlyFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for route_plan_monthly_filter_dialog_fragment is invalid. Received: " + tag);
            }
            // Id 273 builds a class with a 2 suffix. The tag literal follows the resource name,
            // which has none.
            case  LAYOUT_ROUTEPLANMONTHLYFRAGMENT: {
                if ("layout/route_plan_monthly_fragment_0".equals(tag)) {
                    return new RoutePlanMonthlyFragmentBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for route_plan_monthly_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ROUTEPLANMONTHLYLISTITEM: {
                if ("layout/route_plan_monthly_list_item_0".equals(tag)) {
                    return new RoutePlanMonthlyListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for route_plan_monthly_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMINVOICEADDFRAGMENT: {
                if ("layout/rtm_invoice_add_fragment_0".equals(tag)) {
                    return new RtmInvoiceAddFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_invoice_add_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMINVOICEADDPRODUCTITEM: {
                if ("layout/rtm_invoice_add_product_item_0".equals(tag)) {
                    return new RtmInvoiceAddProductItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_invoice_add_product_item is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMINVOICEDETAILSCAMPAIGNLISTITEM: {
                if ("layout/rtm_invoice_details_campaign_list_item_0".equals(tag)) {
                    return new RtmInvoiceDetailsCampaignListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_invoice_details_campaign_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMINVOICEDETAILSFRAGMENT: {
                if ("layout/rtm_invoice_details_fragment_0".equals(tag)) {
                    return new RtmInvoiceDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_invoice_details_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMINVOICEDETAILSPRODUCTITEM: {
                if ("layout/rtm_invoice_details_product_item_0".equals(tag)) {
                    return new RtmInvoiceDetailsProductItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_invoice_details_product_item is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMINVOICEPREVIEWDIALOGFRAGMENT: {
                if ("layout/rtm_invoice_preview_dialog_fragment_0".equals(tag)) {
                    return new RtmInvoicePreviewDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_invoice_preview_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMINVOICEPREVIEWPRODUCTLISTITEM: {
                if ("layout/rtm_invoice_preview_product_list_item_0".equals(tag)) {
                    return new RtmInvoicePreviewProductListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_invoice_preview_product_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMINVOICEPRODUCTLISTFRAGMENT: {
                if ("layout/rtm_invoice_product_list_fragment_0".equals(tag)) {
                    return new RtmInvoiceProductListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_invoice_product_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMORDERADDFRAGMENT: {
                if ("layout/rtm_order_add_fragment_0".equals(tag)) {
                    return new RtmOrderAddFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_order_add_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMORDERDETAILSCAMPAIGNLISTITEM: {
                if ("layout/rtm_order_details_campaign_list_item_0".equals(tag)) {
                    return new RtmOrderDetailsCampaignListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_order_details_campaign_list_item is invalid. Received: " + tag);
            }
            // Id 285, block (285 - 1) / 50 = 5. The tag literal has no list or item part because
            // the resource name has none; the literal is always the resource name plus the _0
            // suffix.
            case  LAYOUT_RTMORDERDETAILSINVOICESECTION: {
                if ("layout/rtm_order_details_invoice_section_0".equals(tag)) {
                    return new RtmOrderDetailsInvoiceSectionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_order_details_invoice_section is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMORDERDETAILSPRODUCTLISTITEM: {
                if ("layout/rtm_order_details_product_list_item_0".equals(tag)) {
                    return new RtmOrderDetailsProductListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_order_details_product_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMORDEREDITFRAGMENT: {
                if ("layout/rtm_order_edit_fragment_0".equals(tag)) {
                    return new RtmOrderEditFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_order_edit_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMORDERFILTERDIALOGFRAGMENT: {
                if ("layout/rtm_order_filter_dialog_fragment_0".equals(tag)) {
                    return new RtmOrderFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_order_filter_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMORDERPRODUCTDETAILSFRAGMENT: {
                if ("layout/rtm_order_product_details_fragment_0".equals(tag)) {
                    return new RtmOrderProductDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_order_product_details_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMORDERPRODUCTLISTFOREDITFRAGMENT: {
                if ("layout/rtm_order_product_list_for_edit_fragment_0".equals(tag)) {
                    return new RtmOrderProductListForEditFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_order_product_list_for_edit_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMORDERPRODUCTLISTFRAGMENT: {
                if ("layout/rtm_order_product_list_fragment_0".equals(tag)) {
                    return new RtmOrderProductListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_order_product_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_RTMORDERPRODUCTLISTITEMFOREDIT: {
                if ("layout/rtm_order_product_list_item_for_edit_0".equals(tag)) {
                    return new RtmOrderProductListItemForEditBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rtm_order_product_list_item_for_edit is invalid. Received: " + tag);
            }
            case  LAYOUT_SALESTARGETFRAGMENT: {
                if ("layout/sales_target_fragment_0".equals(tag)) {
                    return new SalesTargetFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for sales_target_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_SERVICEINCOMEADDFRAGMENT: {
                if ("layout/service_income_add_fragment_0".equals(tag)) {
                    return new ServiceIncomeAddFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for service_income_add_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_SERVICEINCOMELISTFILTERDIALOGFRAGMENT: {
                if ("layout/service_income_list_filter_dialog_fragment_0".equals(tag)) {
                    return new ServiceIncomeListFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for service_income_list_filter_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_SERVICEINCOMELISTFRAGMENT: {
                if ("layout/service_income_list_fragment_0".equals(tag)) {
                    return new ServiceIncomeListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for service_income_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_SERVICEINCOMELISTITEM: {
                if ("layout/service_income_list_item_0".equals(tag)) {
                    return new ServiceIncomeListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for service_income_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SIMPLELISTITEM: {
                if ("layout/simple_list_item_0".equals(tag)) {
                    return new SimpleListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for simple_list_item is invalid. Received: " + tag);
            }
            // Id 299 and the next case, id 300, are distinct layouts. Each accepts only its own
            // literal, so the tag of one passed with the other's id throws.
            case  LAYOUT_SITEDETAILSFRAGMENT: {
                if ("layout/site_details_fragment_0".equals(tag)) {
                    return new SiteDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for site_details_fragment is invalid. Received: " + tag);
            }
            // Id 300, the last of this block: (300 - 1) / 50 = 5. Here the v2 part appears in the
            // resource name, the tag literal and the class name alike.
            case  LAYOUT_SITEDETAILSFRAGMENTV2: {
                if ("layout/site_details_fragment_v2_0".equals(tag)) {
                    return new SiteDetailsFragmentV2Binding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for site_details_fragment_v2 is invalid. Received: " + tag);
            }
        }
        // Returned only for ids outside 251 to 300.
        return null;
    }

    /**
     * Handles local ids 301 to 350, chosen when (id - 1) / 50 equals 6.
     */
    private final ViewDataBinding createBindings301to350(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag) {
        switch(localizedLayoutId) {
            // Id 301, the first of this block: (301 - 1) / 50 = 6.
            case  LAYOUT_SITELAYOUT: {
                if ("layout/site_layout_0".equals(tag)) {
                    return new SiteLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for site_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_SITELISTFILTERDIALOGFRAGMENT: {
                if ("layout/site_list_filter_dialog_fragment_0".equals(tag)) {
                    return new SiteListFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for site_list_filter_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_SITELISTFRAGMENT: {
                if ("layout/site_list_fragment_0".equals(tag)) {
                    return new SiteListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for site_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_SITELISTITEM: {
                if ("layout/site_list_item_0".equals(tag)) {
                    return new SiteListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for site_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SITEMANAGEFRAGMENT: {
                if ("layout/site_manage_fragment_0".equals(tag)) {
                    return new SiteManageFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for site_manage_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_SITEUPDATELOCATIONFRAGMENT: {
                if ("layout/site_update_location_fragment_0".equals(tag)) {
                    return new SiteUpdateLocationFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for site_update_location_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_SPINNERLAYOUT: {
                if ("layout/spinner_layout_0".equals(tag)) {
                    return new SpinnerLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for spinner_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_STOCKLISTFILTERBOTTOMSHEETDIALOGFRAGMENT: {
                if ("layout/stock_list_filter_bottom_sheet_dialog_fragment_0".equals(tag)) {
                    return new StockListFilterBottomSheetDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for stock_list_filter_bottom_sheet_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_SUMMARYNODATALAYOUT: {
                if ("layout/summary_no_data_layout_0".equals(tag)) {
                    return new SummaryNoDataLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for summary_no_data_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_SYNCLISTITEM: {
                if ("layout/sync_list_item_0".equals(tag)) {
                    return new SyncListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for sync_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_TACLAIMREQUESTDETAILSFRAGMENT: {
                if ("layout/ta_claim_request_details_fragment_0".equals(tag)) {
                    return new TaClaimRequestDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ta_claim_request_details_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TADACLAIMFRAGMENT: {
                if ("layout/ta_da_claim_fragment_0".equals(tag)) {
                    return new TaDaClaimFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ta_da_claim_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TADAREQUESTLISTITEM: {
                if ("layout/ta_da_request_list_item_0".equals(tag)) {
                    return new TaDaRequestListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for ta_da_request_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_TARGETANDACHIEVEMENTBARCHARTITEMLAYOUT: {
                if ("layout/target_and_achievement_bar_chart_item_layout_0".equals(tag)) {
                    return new TargetAndAchievementBarChartItemLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for target_and_achievement_bar_chart_item_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_TARGETANDACHIEVEMENTLISTFILTERDIALOGFRAGMENT: {
                if ("layout/target_and_achievement_list_filter_dialog_fragment_0".equals(tag)) {
                    return new TargetAndAchievementListFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for target_and_achievement_list_filter_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TARGETANDACHIEVEMENTLISTFRAGMENT: {
                if ("layout/target_and_achievement_list_fragment_0".equals(tag)) {
                    return new TargetAndAchievementListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for target_and_achievement_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TARGETANDACHIEVEMENTLISTITEM: {
                if ("layout/target_and_achievement_list_item_0".equals(tag)) {
                    return new TargetAndAchievementListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for target_and_achievement_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_TARGETANDACHIEVEMENTOPTIONFRAGMENT: {
                if ("layout/target_and_achievement_option_fragment_0".equals(tag)) {
                    return new TargetAndAchievementOptionFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for target_and_achievement_option_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TARGETANDACHIEVEMENTSUBLISTITEM: {
                if ("layout/target_and_achievement_sub_list_item_0".equals(tag)) {
                    return new TargetAndAchievementSubListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for target_and_achievement_sub_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_TARGETANDACHIEVEMENTTABHOLDERFRAGMENT: {
                if ("layout/target_and_achievement_tab_holder_fragment_0".equals(tag)) {
                    return new TargetAndAchievementTabHolderFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for target_and_achievement_tab_holder_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TARGETFILTERDIALOGFRAGMENT: {
                if ("layout/target_filter_dialog_fragment_0".equals(tag)) {
                    return new TargetFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for target_filter_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TARGETFRAGMENT: {
                if ("layout/target_fragment_0".equals(tag)) {
                    return new TargetFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for target_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TARGETLISTITEM: {
                if ("layout/target_list_item_0".equals(tag)) {
                    return new TargetListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for target_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_TEAMFRAGMENT: {
                if ("layout/team_fragment_0".equals(tag)) {
                    return new TeamFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for team_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TEAMPRESENCEDETAILSFILTERDIALOGFRAGMENT: {
                if ("layout/team_presence_details_filter_dialog_fragment_0".equals(tag)) {
                    return new TeamPresenceDetailsFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for team_presence_details_filter_dialog_fragment is invalid. Received: " + tag);
            }
            // Id 326 and id 328 differ only by an item suffix in the resource name. Their tag
            // literals differ the same way, so each view has to come from its own layout.
            case  LAYOUT_TEAMPRESENCESUMMARY: {
                if ("layout/team_presence_summary_0".equals(tag)) {
                    return new TeamPresenceSummaryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for team_presence_summary is invalid. Received: " + tag);
            }
            case  LAYOUT_TEAMPRESENCESUMMARYDETAILSFRAGMENT: {
                if ("layout/team_presence_summary_details_fragment_0".equals(tag)) {
                    return new TeamPresenceSummaryDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for team_presence_summary_details_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TEAMPRESENCESUMMARYITEM: {
                if ("layout/team_presence_summary_item_0".equals(tag)) {
                    return new TeamPresenceSummaryItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for team_presence_summary_item is invalid. Received: " + tag);
            }
            case  LAYOUT_TEAMPROGRESSSUMMARY: {
                if ("layout/team_progress_summary_0".equals(tag)) {
                    return new TeamProgressSummaryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for team_progress_summary is invalid. Received: " + tag);
            }
            case  LAYOUT_TEAMSCHEDULEDAYFRAGMENT: {
                if ("layout/team_schedule_day_fragment_0".equals(tag)) {
                    return new TeamScheduleDayFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for team_schedule_day_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TEAMSCHEDULEGROUPITEM: {
                if ("layout/team_schedule_group_item_0".equals(tag)) {
                    return new TeamScheduleGroupItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for team_schedule_group_item is invalid. Received: " + tag);
            }
            case  LAYOUT_TEAMSCHEDULEMEMBERITEM: {
                if ("layout/team_schedule_member_item_0".equals(tag)) {
                    return new TeamScheduleMemberItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for team_schedule_member_item is invalid. Received: " + tag);
            }
            case  LAYOUT_TEAMSCHEDULEMEMBERSFRAGMENT: {
                if ("layout/team_schedule_members_fragment_0".equals(tag)) {
                    return new TeamScheduleMembersFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for team_schedule_members_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TEAMSCHEDULESTABHOLDERFRAGMENT: {
                if ("layout/team_schedules_tab_holder_fragment_0".equals(tag)) {
                    return new TeamSchedulesTabHolderFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for team_schedules_tab_holder_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TEXTINPUTLAYOUT: {
                if ("layout/text_input_layout_0".equals(tag)) {
                    return new TextInputLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for text_input_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_TEXTLAYOUT: {
                if ("layout/text_layout_0".equals(tag)) {
                    return new TextLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for text_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_TITLELISTLAYOUT: {
                if ("layout/title_list_layout_0".equals(tag)) {
                    return new TitleListLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for title_list_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_TITLEVALUELAYOUT: {
                if ("layout/title_value_layout_0".equals(tag)) {
                    return new TitleValueLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for title_value_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_TODAYSPJPFRAGMENT: {
                if ("layout/todays_pjp_fragment_0".equals(tag)) {
                    return new TodaysPjpFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for todays_pjp_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TODAYSTASKDETAILSFRAGMENT: {
                if ("layout/todays_task_details_fragment_0".equals(tag)) {
                    return new TodaysTaskDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for todays_task_details_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TODAYSTASKFRAGMENT: {
                if ("layout/todays_task_fragment_0".equals(tag)) {
                    return new TodaysTaskFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for todays_task_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TODAYSTASKNODATALAYOUT: {
                if ("layout/todays_task_no_data_layout_0".equals(tag)) {
                    return new TodaysTaskNoDataLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for todays_task_no_data_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_TODAYSTASKTOURPLANITEM: {
                if ("layout/todays_task_tour_plan_item_0".equals(tag)) {
                    return new TodaysTaskTourPlanItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for todays_task_tour_plan_item is invalid. Received: " + tag);
            }
            case  LAYOUT_TOURALLOWANCECLAIMADDFRAGMENT: {
                if ("layout/tour_allowance_claim_add_fragment_0".equals(tag)) {
                    return new TourAllowanceClaimAddFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for tour_allowance_claim_add_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TOURALLOWANCECLAIMLISTFILTERDIALOGFRAGMENT: {
                if ("layout/tour_allowance_claim_list_filter_dialog_fragment_0".equals(tag)) {
                    return new TourAllowanceClaimListFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for tour_allowance_claim_list_filter_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TOURALLOWANCECLAIMLISTFRAGMENT: {
                if ("layout/tour_allowance_claim_list_fragment_0".equals(tag)) {
                    return new TourAllowanceClaimListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for tour_allowance_claim_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_TOURALLOWANCECLAIMLISTITEM: {
                if ("layout/tour_allowance_claim_list_item_0".equals(tag)) {
                    return new TourAllowanceClaimListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for tour_allowance_claim_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_TRAININGACTIVITYLISTITEM: {
                if ("layout/training_activity_list_item_0".equals(tag)) {
                    return new TrainingActivityListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for training_activity_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_TRAININGDETAILSFRAGMENT: {
                if ("layout/training_details_fragment_0".equals(tag)) {
                    return new TrainingDetailsFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for training_details_fragment is invalid. Received: " + tag);
            }
            // Id 350, the last of this block: (350 - 1) / 50 = 6.
            case  LAYOUT_TRAININGLISTFRAGMENT: {
                if ("layout/training_list_fragment_0".equals(tag)) {
                    return new TrainingListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for training_list_fragment is invalid. Received: " + tag);
            }
        }
        // Returned only for ids outside 301 to 350.
        return null;
    }

    /**
     * Handles the last 26 local ids, 351 to 376, chosen when (id - 1) / 50 equals 7. Any constant
     * from 377 to 400 would also be routed here and would need a case added to this switch.
     */
    private final ViewDataBinding createBindings351to376(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag) {
        switch(localizedLayoutId) {
            // Id 351, the first of this block: (351 - 1) / 50 = 7.
            case  LAYOUT_TRAININGLISTITEM: {
                if ("layout/training_list_item_0".equals(tag)) {
                    return new TrainingListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for training_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_UPDATEATTENDANCELOCATIONFRAGMENT: {
                if ("layout/update_attendance_location_fragment_0".equals(tag)) {
                    return new UpdateAttendanceLocationFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for update_attendance_location_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_USERKPIFILTERFRAGMENT: {
                if ("layout/user_kpi_filter_fragment_0".equals(tag)) {
                    return new UserKpiFilterFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for user_kpi_filter_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_USERKPIFRAGMENT: {
                if ("layout/user_kpi_fragment_0".equals(tag)) {
                    return new UserKpiFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for user_kpi_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_USERSALESANDCOLLECTIONREPORTLISTFRAGMENT: {
                if ("layout/user_sales_and_collection_report_list_fragment_0".equals(tag)) {
                    return new UserSalesAndCollectionReportListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for user_sales_and_collection_report_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_USERSALESANDCOLLECTIONREPORTLISTITEM: {
                if ("layout/user_sales_and_collection_report_list_item_0".equals(tag)) {
                    return new UserSalesAndCollectionReportListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for user_sales_and_collection_report_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_USERVISITORDERINVOICEKPIREPORTITEM: {
                if ("layout/user_visit_order_invoice_kpi_report_item_0".equals(tag)) {
                    return new UserVisitOrderInvoiceKpiReportItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for user_visit_order_invoice_kpi_report_item is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWUSERATTENDANCELOCATIONFRAGMENT: {
                if ("layout/view_user_attendance_location_fragment_0".equals(tag)) {
                    return new ViewUserAttendanceLocationFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_user_attendance_location_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWUSERJOBLOCATIONFRAGMENT: {
                if ("layout/view_user_job_location_fragment_0".equals(tag)) {
                    return new ViewUserJobLocationFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_user_job_location_fragment is invalid. Received: " + tag);
            }
            // Ids 360, 362, 365 and 370 build classes with a 2 suffix, while their tag literals
            // keep the plain resource names.
            case  LAYOUT_WORKSCHEDULEADDDIALOGFRAGMENT: {
                if ("layout/work_schedule_add_dialog_fragment_0".equals(tag)) {
                    return new WorkScheduleAddDialogFragmentBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for work_schedule_add_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_WORKSCHEDULEADDFRAGMENT: {
                if ("layout/work_schedule_add_fragment_0".equals(tag)) {
                    return new WorkScheduleAddFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for work_schedule_add_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_WORKSCHEDULEADDROUTEITEM: {
                if ("layout/work_schedule_add_route_item_0".equals(tag)) {
                    return new WorkScheduleAddRouteItemBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for work_schedule_add_route_item is invalid. Received: " + tag);
            }
            case  LAYOUT_WORKSCHEDULEADDROUTELAYOUT: {
                if ("layout/work_schedule_add_route_layout_0".equals(tag)) {
                    return new WorkScheduleAddRouteLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for work_schedule_add_route_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_WORKSCHEDULECALENDARDAYITEM: {
                if ("layout/work_schedule_calendar_day_item_0".equals(tag)) {
                    return new WorkScheduleCalendarDayItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for work_schedule_calendar_day_item is invalid. Received: " + tag);
            }
            case  LAYOUT_WORKSCHEDULECALENDARFRAGMENT: {
                if ("layout/work_schedule_calendar_fragment_0".equals(tag)) {
                    return new WorkScheduleCalendarFragmentBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for work_schedule_calendar_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_WORKSCHEDULEDATESTRIPITEM: {
                if ("layout/work_schedule_date_strip_item_0".equals(tag)) {
                    return new WorkScheduleDateStripItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for work_schedule_date_strip_item is invalid. Received: " + tag);
            }
            case  LAYOUT_WORKSCHEDULEENTRYCARDITEM: {
                if ("layout/work_schedule_entry_card_item_0".equals(tag)) {
                    return new WorkScheduleEntryCardItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for work_schedule_entry_card_item is invalid. Received: " + tag);
            }
            case  LAYOUT_WORKSCHEDULEENTRYFIELDROW: {
                if ("layout/work_schedule_entry_field_row_0".equals(tag)) {
                    return new WorkScheduleEntryFieldRowBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for work_schedule_entry_field_row is invalid. Received: " + tag);
            }
            case  LAYOUT_WORKSCHEDULEENTRYITEM: {
                if ("layout/work_schedule_entry_item_0".equals(tag)) {
                    return new WorkScheduleEntryItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for work_schedule_entry_item is invalid. Received: " + tag);
            }
            case  LAYOUT_WORKSCHEDULELISTFRAGMENT: {
                if ("layout/work_schedule_list_fragment_0".equals(tag)) {
                    return new WorkScheduleListFragmentBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for work_schedule_list_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_WORKSCHEDULETEAMENTRYROW: {
                if ("layout/work_schedule_team_entry_row_0".equals(tag)) {
                    return new WorkScheduleTeamEntryRowBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for work_schedule_team_entry_row is invalid. Received: " + tag);
            }
            case  LAYOUT_WORKSCHEDULETYPESELECTIONDIALOG: {
                if ("layout/work_schedule_type_selection_dialog_0".equals(tag)) {
                    return new WorkScheduleTypeSelectionDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for work_schedule_type_selection_dialog is invalid. Received: " + tag);
            }
            case  LAYOUT_ZEROINVOICEDCUSTOMERLISTBOTTOMSHEETFILTERDIALOGFRAGMENT: {
                if ("layout/zero_invoiced_customer_list_bottom_sheet_filter_dialog_fragment_0".equals(tag)) {
                    return new ZeroInvoicedCustomerListBottomSheetFilterDialogFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for zero_invoiced_customer_list_bottom_sheet_filter_dialog_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ZEROINVOICEDCUSTOMERLISTITEM: {
                if ("layout/zero_invoiced_customer_list_item_0".equals(tag)) {
                    return new ZeroInvoicedCustomerListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for zero_invoiced_customer_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ZEROSALESCUSTOMERINFOLISTFRAGMENT: {
                if ("layout/zero_sales_customer_info_list_fragment_0".equals(tag)) {
                    return new ZeroSalesCustomerInfoListFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for zero_sales_customer_info_list_fragment is invalid. Received: " + tag);
            }
            // Id 376, the highest local id: (376 - 1) / 50 = 7.
            case  LAYOUT_ZEROSALESCUSTOMERINFOLISTITEM: {
                if ("layout/zero_sales_customer_info_list_item_0".equals(tag)) {
                    return new ZeroSalesCustomerInfoListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for zero_sales_customer_info_list_item is invalid. Received: " + tag);
            }
        }
        // Returned only for ids outside 351 to 376.
        return null;
    }

    /**
     * Variant for a layout whose root is an array of views. It returns null for a null or empty
     * array and for unknown layout ids. For a known id it requires a tag on the first view and
     * throws RuntimeException without one, yet even after that check it returns null, because none
     * of the layouts in this table has a case on this path.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Checked before views[0] is read, so a null or empty array gives null instead of a
        // NullPointerException or ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        // Uses the same table as the single-view overload. An unknown resource id gives 0, and the
        // tag check is then skipped.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read; the other views in the array are never examined.
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path through this method that doesn't throw ends here, so this overload never
        // builds a binding.
        return null;
    }
}
