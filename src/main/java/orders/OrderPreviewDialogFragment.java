/*
 * Rebuilds one row per non-null item and the order totals each time the shared view model's order
 * result changes. The send button shows a blocking progress dialog and sends the view model's add
 * request. onResponse handles both the add reply and the file reply: it switches the dialog to its
 * result view and stores the returned order id. The open-file button then uses that id to open or
 * fetch the file, after which the dialog closes and the app returns to the dashboard.
 */
package orders;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.helpers.IdFormatter;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.akijPlastics.FenroBexDto;

import databinding.PartnerPlasticsOrderListItemLayoutBinding;
import databinding.PartnerOrderPreviewDialogFragmentBinding;

import java.io.File;
import java.util.List;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import fenrobex.FenroBexAddLoader;
import fenrobex.FenroBexFileLoader;

import utils.CollectionUtils;
import utils.FileOpenUtils;
import utils.StorageUtils;
import util.UiUtils;

/**
 * Previews the order held in the activity-scoped FenroBexViewModel. It sends the add
 * request, then opens the order file or returns to the dashboard.
 */
public class OrderPreviewDialogFragment extends DialogFragment implements ResponseListener {
  private PartnerOrderPreviewDialogFragmentBinding binding;
  private FenroBexViewModel viewModel;

  /**
   * Set in onAttach and used for inflating rows, formatting text, storage lookups and loaders.
   */
  private Context context;
  /**
   * Non-null only after a send; onResponse dismisses it when the add reply arrives.
   */
  private ProgressDialog progressDialog;

  public static OrderPreviewDialogFragment newInstance() {
    return new OrderPreviewDialogFragment();
  }

  private void bindOrder(FenroBexDto order) {
    renderItems(order);
    renderTotals(order);
  }

  /**
   * Old rows are cleared first so repeated emissions don't stack rows. A null order or item list
   * leaves the container empty, and null items get no row.
   */
  private void renderItems(FenroBexDto order) {
    binding.itemsContainer.removeAllViews();
    if (order == null || order.getItems() == null) {
      return;
    }
    List<FenroBexDto.FenroBexItemDto> items = order.getItems();
    int size = items.size();
    for (int i = 0; i < size; i++) {
      FenroBexDto.FenroBexItemDto item = items.get(i);
      if (item == null) {
        continue;
      }
      // The divider is hidden only at the last index; if that element is null, e.g. items [a,
      // null], row a is not last and keeps its divider.
      View child = createItemView(item, i == size - 1);
      if (child != null) {
        binding.itemsContainer.addView(child);
      }
    }
  }

  private View createItemView(
          FenroBexDto.FenroBexItemDto item, boolean lastItem) {
    if (item == null) {
      return null;
    }
    // Inflated with no parent and not attached; renderItems adds the root to the container.
    PartnerPlasticsOrderListItemLayoutBinding itemBinding =
            DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.akij_plastics_order_list_item_layout,
                    null,
                    false);
    itemBinding.setItem(item);
    if (item.getProduct() != null) {
      itemBinding.productNameText.setText(item.getProduct().getName());
    }
    itemBinding.priceText.setText(
            UiUtils.formatCurrencyText(
                    context,
                    R.string.common_taka_tv,
                    UiUtils.formatNumber(context, item.getPrice())));
    itemBinding.quantityText.setText(UiUtils.formatNumber(context, item.getQuantity()));
    // Net price is the unit price less the item discount, e.g. price 120 and discount 20 show 100.
    itemBinding.netPriceText.setText(
            UiUtils.formatCurrencyText(
                    context,
                    R.string.common_taka_tv,
                    UiUtils.formatNumber(context, item.getPrice() - item.getDiscount())));
    itemBinding.discountText.setText(
            UiUtils.formatCurrency(context, R.string.common_taka_tv, item.getDiscountTotal()));
    itemBinding.totalText.setText(
            UiUtils.formatCurrency(context, R.string.common_taka_tv, item.getTotalAmount()));
    itemBinding.setShowDivider(!lastItem);
    return itemBinding.getRoot();
  }

  private void renderTotals(FenroBexDto order) {
    if (order == null) {
      return;
    }
    binding.subTotalText.setText(
            UiUtils.formatCurrency(context, R.string.common_taka_tv, order.getSubTotal()));
    binding.totalText.setText(
            UiUtils.formatCurrency(context, R.string.common_taka_tv, order.getTotalAmount()));
    binding.vatText.setText(
            UiUtils.formatCurrency(context, R.string.common_taka_tv, order.getVatTotal()));
    binding.discountText.setText(
            UiUtils.formatCurrency(context, R.string.common_taka_tv, order.getDiscountTotal()));
  }

  private void observeOrder() {
    this.observeOrderData(this.viewModel.getOrderResult());
  }

  private void observeOrderData(LiveData<FenroBexDto> data) {
    // Tied to the view lifecycle so the observer goes away with the view; LiveData also delivers
    // the current order when the view starts, so a result set before the dialog opened is drawn at
    // once.
    data.observe(getViewLifecycleOwner(), this::bindOrder);
  }

  private void navigateToDashboard() {
    // Dismiss first so the dialog is gone before the back stack changes. popBackStack with false
    // keeps the dashboard destination itself. requireParentFragment throws if the dialog has
    // no parent fragment.
    this.dismiss();
    NavHostFragment.findNavController(requireParentFragment())
            .popBackStack(R.id.dest_dashboard_v3, false);
  }

  private void dismissDialog() {
    this.dismiss();
  }

  private void sendOrder() {
    this.requestOrderReport();
  }

  private void openOrderFile() {
    // A file already stored under the order's file name opens straight away. Otherwise the loader
    // fetches it, and onResponse opens it.
    String orderIdStr = IdFormatter.toFileName(this.viewModel.getOrderId());
    if (StorageUtils.fileExists(context, orderIdStr)) {
      File file = StorageUtils.getFile(context, orderIdStr);
      FileOpenUtils.openFile(context, file);
      this.navigateToDashboard();
    } else {
      new FenroBexFileLoader(context, this).loadFile(this.viewModel.getOrderId());
    }
  }

  private void requestOrderReport() {
    this.showProgressDialog();
    FenroBexAddLoader loader = new FenroBexAddLoader(context, this);
    // This fragment shows its own progress dialog, which onResponse dismisses when the add
    // response arrives.
    loader.setShowProgress(false);
    // The request is taken from the view model as it is, so it must be set there before the user
    // sends.
    loader.addOrder(this.viewModel.getAddRequest());
  }

  private void setClickListeners() {
    this.binding.closeButton.setOnClickListener(this::onCloseClick);
    this.binding.sendButton.setOnClickListener(this::onSendClick);
    this.binding.dashboardButton.setOnClickListener(this::onDashboardClick);
    this.binding.openFileButton.setOnClickListener(this::onOpenFileClick);
  }

  private void onCloseClick(View view) {
    this.dismissDialog();
  }

  private void onSendClick(View view) {
    this.sendOrder();
  }

  private void onDashboardClick(View view) {
    this.navigateToDashboard();
  }

  private void onOpenFileClick(View view) {
    this.openOrderFile();
  }

  protected void showProgressDialog() {
    // Indeterminate, not cancelable and with an empty title, so the user waits until onResponse
    // dismisses it.
    progressDialog =
            ProgressDialog.show(
                    context,
                    "",
                    context.getResources().getString(R.string.progress_dialog_message),
                    true,
                    false);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Scoped to the activity, so this dialog reads the same add request and order as the other
    // screens of that activity.
    this.viewModel = new ViewModelProvider(requireActivity()).get(FenroBexViewModel.class);
    this.binding.setViewModel(viewModel);
    this.setClickListeners();
    this.observeOrder();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.binding =
            DataBindingUtil.inflate(
                    inflater, R.layout.akij_order_preview_dialog_fragment, container, false);
    // On first creation viewModel is still null here; onActivityCreated binds it again once it is
    // obtained.
    this.binding.setViewModel(this.viewModel);
    this.binding.setLifecycleOwner(this);
    return this.binding.getRoot();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (getDialog() != null && getDialog().getWindow() != null) {
      // Makes the dialog window span the full width, with its height following the content.
      getDialog()
              .getWindow()
              .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  @Override
  public void onResponse(ApiResponse apiResponse) {
    // Replies are told apart by request code; any other code is ignored.
    if (apiResponse == null) {
      return;
    }
    if (CollectionUtils.isEqual(
            apiResponse.getRequestCode(), FenroBexAddLoader.requestCode)) {
      // Dismissed before the reply is checked, so an error reply also clears the progress dialog.
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      try {
        if (apiResponse.getData() instanceof ErrorResponse) {
          // An error reply becomes an exception that is only logged; the send views stay visible,
          // so the user can send again.
          throw new Exception();
        } else {
          binding.sendContainer.setVisibility(View.GONE);
          binding.resultContainer.setVisibility(View.VISIBLE);
          binding.resultActions.setVisibility(View.VISIBLE);

          // A successful add reply carries the new order id, which the open-file button needs.
          // Data that is not a Long ends in the same catch.
          Long id = (Long) apiResponse.getData();
          this.viewModel.setOrderId(id);
          this.viewModel.setSendEnabled(true);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (CollectionUtils.isEqual(
            apiResponse.getRequestCode(), FenroBexFileLoader.requestCode)) {
      try {
        if (apiResponse.getData() instanceof ErrorResponse) {
          throw new Exception();
        } else {
          File file = (File) apiResponse.getData();
          // A null or missing file leaves the dialog open with no message.
          if (file != null && file.exists()) {
            FileOpenUtils.openFile(context, file);
            this.navigateToDashboard();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
