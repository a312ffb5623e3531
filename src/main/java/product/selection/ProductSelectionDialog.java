package product.selection;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalveno.bizFmcg.R;

import databinding.ProductSelectionDialogFragmentBinding;

import entity.OrderProduct;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.ProductSelectionResult;

import utils.CollectionUtils;
import util.UiUtils;

/** A dialog fragment for selecting products from a list. Provides functionality to filter */
public class ProductSelectionDialog extends DialogFragment {
  private ProductSelectionViewModel viewModel;
  private ProductSelectionDialogFragmentBinding binding;
  private DoneListener listener;
  private Context context;
  private ProductSelectionAdapter adapter;
  /**
   * Filled from every product load and never cleared. A later product with the same id replaces
   * the earlier one.
   */
  private Map<Long, OrderProduct> productsById = new HashMap<>();
  /**
   * Null until restored from arguments or first reported by the adapter. After a callback it is
   * the adapter's own set, not a copy.
   */
  private Set<Long> selectedIds;

  /**
   * Interface for handling the completion of product selection.
   * Called when the user finishes selecting products.
   */
  public interface DoneListener {
    void onDone(ProductSelectionResult result);
  }

  /**
   * Factory method to create a new instance of ProductSelectionDialog.
   * @param data Optional initial data to populate the dialog
   * @return A new instance of ProductSelectionDialog
   */
  public static ProductSelectionDialog newInstance(ProductSelectionResult data) {
    ProductSelectionDialog fragment = new ProductSelectionDialog();
    Bundle args = new Bundle();
    // Only DATA is stored. FILTER_DATE, which readArguments reads, is absent unless it is added to
    // these arguments separately.
    args.putSerializable("DATA", data);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Sets up the RecyclerView adapter for displaying products.
   * Configures the adapter with necessary parameters and listeners.
   */
  private void setupAdapter() {
    LinearLayoutManager llm = new LinearLayoutManager(context);
    llm.setOrientation(LinearLayoutManager.VERTICAL);
    binding.rvProducts.setLayoutManager(llm);
    // The view model's dateFilterEnabled flag becomes the adapter's multi-select mode.
    // readArguments must run before this so the mode from DATA applies.
    adapter =
        new ProductSelectionAdapter(
            context,
            viewModel.isDateFilterEnabled(),
            (multiSelect, selectedIds) ->
                onSelectionChanged(multiSelect, selectedIds));
    // This may be null, in which case the adapter substitutes its own empty set.
    adapter.setSelectedIds(selectedIds);
    binding.rvProducts.setAdapter(adapter);
  }

  /** Sets up the product list display and adapter. */
  private void setupList() {
    setupAdapter();
  }

  /**
   * Observes the products LiveData from the view model and updates the UI
   * when the product data changes.
   */
  private void observeProducts() {
    LiveData<List<OrderProduct>> products = viewModel.getProducts();
    observe(products);
  }

  /**
   * Observes a LiveData instance of product list and handles updates.
   * @param products The LiveData containing the list of products
   */
  private void observe(LiveData<List<OrderProduct>> products) {
    // Tied to the view lifecycle so updates stop once the dialog's view is destroyed.
    products.observe(getViewLifecycleOwner(), p -> onProductsLoaded(p));
  }

  /**
   * Displays the loaded products in the UI.
   * Updates the product count text and passes data to the adapter.
   * @param orderProducts The list of products to display
   */
  private void showProducts(List<OrderProduct> orderProducts) {
    if (orderProducts != null) {
      binding.tvTotalProducts.setText(
          UiUtils.getFormattedString(
              context,
              R.string.total_products_tv,
              orderProducts.size()));
    }
    if (adapter != null) {
      adapter.setAllItems(orderProducts);
    }
  }

  /**
   * Collects the list of products that are currently selected by the user.
   * Maps the selected product IDs to their corresponding OrderProduct objects.
   * @return A list of selected OrderProduct objects, or null if none selected
   */
  private List<OrderProduct> collectSelected() {
    // Ids with no cached product are skipped, so the list can be shorter than the selection. Order
    // follows the set's iteration order.
    List<OrderProduct> res = null;
    if (CollectionUtils.isNotEmpty(selectedIds)) {
      res = new ArrayList<>();
      for (Long selectedId : selectedIds) {
        OrderProduct p = productsById.get(selectedId);
        if (p != null) {
          res.add(p);
        }
      }
    }
    return res;
  }

  /**
   * Handles the submission of selected products.
   * Creates a result object with selected products and notifies the listener.
   */
  private void submitSelection() {
    // setListener must have been called before this runs, because the listener is used without a
    // null check.
    ProductSelectionResult result = new ProductSelectionResult();
    // The mode is stored in the result, so passing it back to newInstance reopens the dialog in
    // the same mode.
    result.setMultiSelect(viewModel.isDateFilterEnabled());
    List<OrderProduct> products = collectSelected();
    result.setProducts(products);
    listener.onDone(result);
    dismiss();
  }

  /** Reads and processes arguments passed to the fragment. */
  private void readArguments() {
    Bundle args = getArguments();
    if (args != null) {
      // A missing FILTER_DATE key yields null.
      Calendar filterDate = (Calendar) args.getSerializable("FILTER_DATE");
      viewModel.setFilterDate(filterDate);
      if (args.containsKey("DATA")) {
        ProductSelectionResult psr = (ProductSelectionResult) args.getSerializable("DATA");
        if (psr != null) {
          viewModel.setDateFilterEnabled(psr.isMultiSelect());
          restoreSelection(psr);
        }
      }
    }
  }

  /** Handles the cancel button click event. Dismisses the dialog. */
  private void onCancelClick(View view) {
    dismiss();
  }

  /** Handles the done button click event. Submits the selected products. */
  private void onDoneClick(View view) {
    submitSelection();
  }

  /**
   * Handles selection changes in the RecyclerView.
   * If not in multi-select mode, automatically submits the selection.
   *
   * @param isMultiSelect Whether multiple items can be selected
   * @param selectedIds Set of IDs representing the selected items
   */
  private void onSelectionChanged(boolean isMultiSelect, Set<Long> selectedIds) {
    // Keeps the adapter's set by reference. In single-select mode that is tempIds, which is
    // cleared on the next tap; in multi-select mode it is the adapter's selectedIds.
    this.selectedIds = selectedIds;
    if (!isMultiSelect) {
      // In single-select mode the first tap submits and dismisses, with no Done press needed.
      submitSelection();
    }
  }

  /**
   * Called when products are loaded from the data source.
   * Caches the products and updates the display.
   * @param orderProducts The list of products that have been loaded
   */
  private void onProductsLoaded(List<OrderProduct> orderProducts) {
    // Cache first so collectSelected can resolve ids from this load.
    cacheProducts(orderProducts);
    showProducts(orderProducts);
  }

  /**
   * Sets the click listeners for the dialog's buttons (cancel and done)
   */
  protected void setClickListeners() {
    binding.btnCancel.setOnClickListener(this::onCancelClick);
    binding.btnDone.setOnClickListener(this::onDoneClick);
  }

  /** Attaches the fragment to its context and keeps the context. */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  /**
   * Inflates the view for this fragment.
   * @param inflater The layout inflater
   * @param container The parent view container
   * @param savedInstanceState Previously saved instance state
   * @return The root view of the fragment
   */
  @Override
  public View onCreateView(
      final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    binding =
        DataBindingUtil.inflate(
            inflater, R.layout.product_selection_dialog_fragment, container, false);
    binding.setLifecycleOwner(this);
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        // A window feature must be requested before the dialog's content is set, which is why this
        // happens during view creation.
        window.requestFeature(Window.FEATURE_NO_TITLE);
      }
    }
    return binding.getRoot();
  }

  /**
   * Initializes the fragment's view model, data binding, and core functionality.
   * This method is called after the fragment's view hierarchy has been created.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Scoped to this fragment, so it outlives configuration changes.
    viewModel = new ViewModelProvider(this).get(ProductSelectionViewModel.class);
    binding.setViewModel(viewModel);
    binding.searchView.onActionViewExpanded();
    // Keeps the search field from starting focused when the dialog opens.
    binding.searchView.clearFocus();
    binding.searchView.setOnQueryTextListener(
        new SearchView.OnQueryTextListener() {
          @Override
          public boolean onQueryTextSubmit(String query) {
            if (adapter != null) {
              adapter.getFilter().filter(query);
            }
            return false;
          }

          @Override
          public boolean onQueryTextChange(String newText) {
            return false;
          }
        });
    // Order matters here. Arguments set the mode and initial selection that setupList hands to the
    // adapter, and the observer is registered before loading starts.
    readArguments();
    setupList();
    observeProducts();
    setClickListeners();
    viewModel.loadProducts();
  }

  /**
   * Caches products in a local map for quick lookup by ID.
   * @param orderProducts The list of products to cache
   */
  private void cacheProducts(List<OrderProduct> orderProducts) {
    // Duplicate ids keep the last product in the list.
    if (CollectionUtils.isNotEmpty(orderProducts)) {
      for (OrderProduct p : orderProducts) {
        productsById.put(p.getId(), p);
      }
    }
  }

  /**
   * Restores the previously selected products based on the result object.
   */
  private void restoreSelection(ProductSelectionResult result) {
    // The selection is replaced only when the result carries a product list; otherwise the
    // previous value stays.
    if (result != null && result.getProducts() != null) {
      this.selectedIds = new HashSet<>();
      for(OrderProduct p: result.getProducts()){
        this.selectedIds.add(p.getId());
      }
    }
  }

  /**
   * Sets the listener for handling the completion of product selection.
   *
   * @param listener The listener to be notified when the user finishes selecting products.
   */
  public void setListener(DoneListener listener) {
    this.listener = listener;
  }
}
