/*
 * Bottom sheet that edits the zero-invoiced customer filter: territory, area, brand, distributor,
 * date range, channel and category. In onActivityCreated it gets a sheet-scoped DashboardViewModel
 * and a ZeroInvoicedSharedViewModel scoped to the parent fragment. It seeds the dashboard's
 * customer LiveData with the shared state, then wires clicks, observers and the market child
 * fragment. Each picker writes into the ZeroInvoicedFilterState held in that customer LiveData,
 * creating one first when it is null. Apply hands that state back to the shared view model and
 * raises its submit flag; Cancel only dismisses.
 */
package app.viewmodel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import dialog.DistributorSelectDialog;

import utils.CollectionUtils;
import util.UiUtils;

import model.CampaignInfo;

import entity.Area;
import entity.Brand;
import entity.CampaignData;
import entity.MarketItem;
import entity.OrderProduct;

import mapper.CampaignDataMapper;
import mapper.ProductMapper;

import databinding.ZeroInvoicedCustomerListBottomSheetFilterDialogFragmentBinding;

import market.MarketSelectFragment;

public class ZeroInvoicedFilterSheet extends BottomSheetDialogFragment {
  /**
   * Host context stored in onAttach; used for the spinner adapters, display text, the distributor
   * Intent and the date dialog.
   */
  private Context context;

  private ZeroInvoicedCustomerListBottomSheetFilterDialogFragmentBinding binding;
  /**
   * Sheet-scoped view model whose customer LiveData holds the filter being edited; its list
   * LiveData feed the spinners and pickers.
   */
  private DashboardViewModel viewModel;
  /**
   * View model scoped to the parent fragment, through which the edited filter and the submit
   * signal reach the parent.
   */
  private ZeroInvoicedSharedViewModel sharedViewModel;



  public static ZeroInvoicedFilterSheet newInstance() {
    ZeroInvoicedFilterSheet fragment = new ZeroInvoicedFilterSheet();
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(
            inflater,
            R.layout.zero_invoiced_customer_list_bottom_sheet_filter_dialog_fragment,
            container,
            false);
    binding.setLifecycleOwner(this);
    return binding.getRoot();
  }

  /**
   * Called from onActivityCreated, after onCreateView has created the binding these views come
   * from.
   */
  private void bindClickListeners() {
    binding.actionButtons.btnCancel.setOnClickListener(v -> onCancelClick(v));
    binding.actionButtons.btnApply.setOnClickListener(v -> onApplyClick(v));
    binding.dateRange.tvStartDate.setOnClickListener(v -> onStartDateClick(v));
    binding.dateRange.tvEndDate.setOnClickListener(v -> onEndDateClick(v));
    binding.btnSelectDistributor.setOnClickListener(v -> onDistributorClick(v));
    binding.btnClearDistributor.setOnClickListener(v -> onClearDistributorClick(v));
    binding.btnSelectChannel.setOnClickListener(v -> onChannelClick(v));
    binding.btnClearChannel.setOnClickListener(v -> onClearChannelClick(v));
    binding.btnSelectCategory.setOnClickListener(v -> onCategoryClick(v));
    binding.btnClearCategory.setOnClickListener(v -> onClearCategoryClick(v));
  }



  /**
   * Dismisses without touching the shared view model, so the parent's submit flag is not raised.
   */
  private void onCancelClick(View v) {
    dismiss();
  }

  /**
   * Publishes the edited state, which is null if the shared state was null and no picker ever
   * created one, then raises the shared submit flag for the parent to observe.
   */
  private void onApplyClick(View v) {
    sharedViewModel.setState(viewModel.getCustomer().getValue());
    sharedViewModel.setSubmitEnabled(true);
    dismiss();
  }

  /**
   * Does nothing when no state exists, since there is then no distributor to clear.
   */
  private void clearDistributor() {
    ZeroInvoicedFilterState state = viewModel.getCustomer().getValue();
    if (state != null) {
      state.setDistributor(null);
    }
  }

  /**
   * Both date fields route to prepareDatePicker, which uses the view id to tell the start date
   * from the end date.
   */
  private void onStartDateClick(View v) {
    prepareDatePicker(v.getId());
  }

  private void onEndDateClick(View v) {
    prepareDatePicker(v.getId());
  }

  private void onDistributorClick(View v) {
    openDistributorPicker();
  }

  private void onClearDistributorClick(View v) {
    clearDistributor();
  }

  private void onChannelClick(View v) {
    openChannelPicker();
  }

  private void onClearChannelClick(View v) {
    clearChannel();
  }

  private void onCategoryClick(View v) {
    openCategoryPicker();
  }

  private void onClearCategoryClick(View v) {
    clearCategory();
  }

  /**
   * Creates the filter state first when none exists, so the territory has an object to be stored
   * in.
   */
  private void applyTerritory(MarketItem item) {
    if (viewModel.getCustomer().getValue() == null) {
      viewModel.setCustomer(new ZeroInvoicedFilterState());
    }
    viewModel.getCustomer().getValue().setTerritory(item);
  }

  /**
   * Keeps only the first selected item, mapped back from CampaignInfo by CampaignDataMapper; when
   * CollectionUtils reports the selection empty, the category is left unchanged, so unsetting it
   * needs the clear button.
   */
  private static void applyCategory(
          ZeroInvoicedFilterState state,
          List<CampaignInfo> selectedItems,
          int status
  ) {
    if (CollectionUtils.isNotEmpty(selectedItems)) {
      state.setCategory(CampaignDataMapper.map(selectedItems.get(0)));
    }
  }

  /**
   * Same rule as applyCategory, for the channel: the first selected item is mapped back to an
   * OrderProduct by ProductMapper.
   */
  private static void applyChannel(
          ZeroInvoicedFilterState state,
          List<CampaignInfo> selectedItems, int status
  ) {
    if (CollectionUtils.isNotEmpty(selectedItems)) {
      state.setChannel(ProductMapper.map(selectedItems.get(0)));
    }
  }

  // Called by the market selection listener
  public static void applyTerritoryTo(
          ZeroInvoicedFilterSheet sheet, MarketItem item) {
    sheet.applyTerritory(item);
  }

  private static void onRegionListChanged(List<CampaignData> items) {

  }

  private static void onChannelListChanged(List<OrderProduct> items) {

  }

  /**
   * Rebuilds the area spinner each time the area list is delivered. A null placeholder is inserted
   * at index 0 of the delivered list itself unless one is already there, so a list delivered again
   * does not get a second one. idList and nameList stay index-aligned with options, the
   * placeholder showing the please-select text with a null id.
   */
  private void populateAreaSpinner(List<Area> options) {
    if (options == null) options = new ArrayList<>();
    if (options.isEmpty() || options.get(0) != null) {
      options.add(0, null);
    }
    // Options
    List<Long> idList = new ArrayList<>();
    List<String> nameList = new ArrayList<>();
    for (Area option : options) {
      if (option == null) {
        String name = getResources().getString(R.string.common_please_select);
        idList.add(null);
        nameList.add(name);
      } else {
        idList.add(option.getId());
        nameList.add(UiUtils.getDisplayText(context, option.getName()));
      }
    }
    ArrayAdapter<String> adapter =
            new ArrayAdapter<>(
                    context, android.R.layout.simple_spinner_dropdown_item, nameList);
    binding.spArea.setAdapter(adapter);
    // Default value
    int index = (options.size() == 2) ? 1 : 0;
    // Default selection: with exactly one real area (size 2 after the placeholder) that area is
    // preselected at index 1, otherwise the placeholder at 0. A saved area overrides this: for
    // areas with ids 7 and 9, idList is [null, 7, 9], the default is 0, and a saved area 9 is
    // looked up in idList through UiUtils.indexOfId.
    ZeroInvoicedFilterState state = viewModel.getCustomer().getValue();
    if (state == null) viewModel.setCustomer(state = new ZeroInvoicedFilterState());
    if (state.getArea() != null) {
      index = UiUtils.indexOfId(idList, state.getArea().getId());
    }
    binding.spArea.setSelection(index);
    // Events
    final List<Area> _options = options;
    // The listener writes to the state object captured here, so it keeps writing to this object
    // even if the customer LiveData is later given another one.
    final ZeroInvoicedFilterState _state = state;
    binding.spArea.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {

              @Override
              public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions match options one to one, so picking the placeholder sets the area
                // back to null.
                Area selected = _options.get(position);
                _state.setArea(selected);
              }

              @Override
              public void onNothingSelected(AdapterView<?> parent) {
                // Intentionally blank
              }
            });
  }

  /**
   * Same scheme as populateAreaSpinner, applied to brands and the brand field of the state.
   */
  private void populateBrandSpinner(List<Brand> options) {
    if (options == null) options = new ArrayList<>();
    if (options.isEmpty() || options.get(0) != null) {
      options.add(0, null);
    }
    // Options
    List<Long> idList = new ArrayList<>();
    List<String> nameList = new ArrayList<>();
    for (Brand option : options) {
      if (option == null) {
        String name = getResources().getString(R.string.common_please_select);
        idList.add(null);
        nameList.add(name);
      } else {
        idList.add(option.getId());
        nameList.add(UiUtils.getDisplayText(context, option.getName()));
      }
    }
    ArrayAdapter<String> adapter =
            new ArrayAdapter<>(
                    context, android.R.layout.simple_spinner_dropdown_item, nameList);
    binding.spBrand.setAdapter(adapter);
    // Default value
    int index = (options.size() == 2) ? 1 : 0;
    ZeroInvoicedFilterState state = viewModel.getCustomer().getValue();
    if (state == null) viewModel.setCustomer(state = new ZeroInvoicedFilterState());
    if (state.getBrand() != null) {
      index = UiUtils.indexOfId(idList, state.getBrand().getId());
    }
    binding.spBrand.setSelection(index);
    // Events
    final List<Brand> _options = options;
    final ZeroInvoicedFilterState _state = state;
    binding.spBrand.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {

              @Override
              public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Brand selected = _options.get(position);
                _state.setBrand(selected);
              }

              @Override
              public void onNothingSelected(AdapterView<?> parent) {
                // Intentionally blank
              }
            });
  }

  private void initMarketFragment() {
    showMarketFragment();
  }

  /**
   * Opens the distributor list in selection mode; request code 1012 ties the result to
   * onActivityResult, which reads the chosen distributor.
   */
  private void openDistributorPicker() {
    Intent i = new Intent(context, DistributorListActivity.class);
    i.putExtra("SELECT_ONLY", true);
    startActivityForResult(i, 1012);
  }

  private void clearChannel() {
    ZeroInvoicedFilterState state = viewModel.getCustomer().getValue();
    if (state != null) {
      state.setChannel(null);
    }
  }

  /**
   * Shows the selection dialog in the child fragment manager, using title as the fragment tag;
   * selectedItems is passed through as the preselection, and the listener receives the chosen
   * items and a status.
   */
  private void showSelectionDialog(
          String title,
          boolean multiple,
          List<CampaignInfo> options,
          List<CampaignInfo> selectedItems,
          DistributorSelectDialog.MarketSelectListener listener) {
    FragmentManager fm = getChildFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    DistributorSelectDialog dialog =
            DistributorSelectDialog.newInstance(options, selectedItems, multiple);
    dialog.show(ft, title);
    dialog.setListener(listener);
  }

  /**
   * Looks up the date already stored for the tapped field; with no state or an unknown view id it
   * passes null, and showDatePicker then opens on today.
   */
  private void prepareDatePicker(int viewId) {
    Calendar date = null;
    if (viewModel.getCustomer().getValue() != null) {
      if (viewId == binding.dateRange.tvStartDate.getId()) {
        date = viewModel.getCustomer().getValue().getStartDate();
      } else if (viewId == binding.dateRange.tvEndDate.getId()) {
        date = viewModel.getCustomer().getValue().getEndDate();
      }
    }
    showDatePicker(viewId, date);
  }

  private void showDatePicker(final int viewId, Calendar date) {
    DatePickerDialog.OnDateSetListener dateListener =
            new DatePickerDialog.OnDateSetListener() {
              @Override
              public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Starts from the current time and overwrites only year, month and day, so the
                // stored Calendar keeps the time of day at which the date was picked. monthOfYear
                // is zero-based like Calendar.MONTH and is stored unchanged: 5 March arrives as 2.
                Calendar date = Calendar.getInstance();
                date.set(Calendar.YEAR, year);
                date.set(Calendar.MONTH, monthOfYear);
                date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (viewModel.getCustomer().getValue() == null) {
                  viewModel.setCustomer(new ZeroInvoicedFilterState());
                }
                // The view id captured when the dialog opened decides which end of the range is
                // set; any other id changes nothing.
                if (viewId == binding.dateRange.tvStartDate.getId()) {
                  viewModel.getCustomer().getValue().setStartDate(date);
                } else if (viewId == binding.dateRange.tvEndDate.getId()) {
                  viewModel.getCustomer().getValue().setEndDate(date);
                }
              }
            };
    if (date == null) {
      date = Calendar.getInstance();
    }
    DatePickerDialog dialog =
            new DatePickerDialog(
                    context,
                    dateListener,
                    date.get(Calendar.YEAR),
                    date.get(Calendar.MONTH),
                    date.get(Calendar.DAY_OF_MONTH));
    dialog.show();
  }

  /**
   * Offers the invoices list, mapped to CampaignInfo, with no preselection; a missing state is
   * created first so the callback has an object to write to.
   */
  private void openCategoryPicker() {
    ZeroInvoicedFilterState state = viewModel.getCustomer().getValue();
    List<CampaignData> invoices = viewModel.getInvoices().getValue();
    if (state == null) viewModel.setCustomer(state = new ZeroInvoicedFilterState());
    final ZeroInvoicedFilterState _state = state;
    showSelectionDialog(
            "product",
            true,
            CampaignDataMapper.mapList(invoices),
            null,
            (selectedItems, status) -> applyCategory(_state, selectedItems, status));
  }

  /**
   * Same as openCategoryPicker, but the options come from the order items and the choice goes to
   * the channel.
   */
  private void openChannelPicker() {
    ZeroInvoicedFilterState state = viewModel.getCustomer().getValue();
    List<OrderProduct> items = viewModel.getOrderItems().getValue();
    if (state == null) viewModel.setCustomer(state = new ZeroInvoicedFilterState());
    final ZeroInvoicedFilterState _state = state;
    showSelectionDialog(
            "product",
            true,
            ProductMapper.mapList(items),
            null,
            (selectedItems, status) -> applyChannel(_state, selectedItems, status));
  }

  /**
   * Observers are bound to the view lifecycle, so they stop when the sheet's view is destroyed;
   * the area and brand lists rebuild their spinners on each delivery.
   */
  private void observeData() {
    observeAreas(viewModel.getVisits());
    observeBrands(viewModel.getReturns());
    observeChannels(viewModel.getOrderItems());
    observeRegions(viewModel.getInvoices());
  }

  private void observeAreas(LiveData<List<Area>> areaOptions) {
    areaOptions.observe(
            getViewLifecycleOwner(),
            (list) -> {
              populateAreaSpinner(list);
            });
  }

  private void observeRegions(LiveData<List<CampaignData>> invoices) {
    invoices.observe(
            getViewLifecycleOwner(),
            (list) -> {
              onRegionListChanged(list);
            });
  }

  private void observeBrands(LiveData<List<Brand>> brandOptions) {
    brandOptions.observe(
            getViewLifecycleOwner(),
            (list) -> {
              populateBrandSpinner(list);
            });
  }

  private void observeChannels(LiveData<List<OrderProduct>> products) {
    products.observe(
            getViewLifecycleOwner(),
            (list) -> {
              onChannelListChanged(list);
            });
  }

  /**
   * Seeds the market selector with the stored territory, or null when there is none, and places it
   * in market_fragment_container; the selection comes back through the ViewModelListener that
   * wraps this sheet.
   */
  private void showMarketFragment() {
    ZeroInvoicedFilterState state = viewModel.getCustomer().getValue();
    MarketItem item = (state != null) ? state.getTerritory() : null;
    MarketSelectFragment fragment = MarketSelectFragment.newInstance(item);
    // Load the fragment to the container
    FragmentManager fm = getChildFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.replace(R.id.market_fragment_container, fragment);
    ft.commit();
    // Events
    fragment.setSelectionListener(new ViewModelListener(this));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Order matters: both view models must exist before setCustomer seeds the edited state from
    // the shared one, and the listeners, observers and market fragment that follow all read
    // viewModel. requireParentFragment throws if the sheet was not shown from a fragment.
    viewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
    sharedViewModel = new ViewModelProvider(requireParentFragment()).get(ZeroInvoicedSharedViewModel.class);
    viewModel.setCustomer(sharedViewModel.getState());
    binding.setViewModel(viewModel);
    bindClickListeners();
    observeData();
    initMarketFragment();
  }

  private void clearCategory() {
    ZeroInvoicedFilterState state = viewModel.getCustomer().getValue();
    if (state != null) {
      state.setCategory(null);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Acts only on this sheet's distributor request when it returned RESULT_OK with data; a
    // cancelled pick leaves the distributor as it was.
    if (requestCode == 1012
            && resultCode == Activity.RESULT_OK
            && data != null) {
      Bundle extras = data.getExtras();
      if (extras != null) {
        // The extra is cast to DistributorDTO; a missing key yields null, which clears the
        // distributor.
        DistributorDTO distributor = (DistributorDTO)
                extras.getSerializable("DISTRIBUTOR_DETAILS_KEY");
        ZeroInvoicedFilterState state = viewModel.getCustomer().getValue();
        if (state == null) viewModel.setCustomer(state = new ZeroInvoicedFilterState());
        state.setDistributor(distributor);
      }
    }
  }


}
