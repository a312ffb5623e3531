/*
 * Shows one product's details: name, code, a round thumbnail, prices and VAT for the distributor,
 * dealer and customer tiers, order availability flags, min/max/default discounts, the description
 * and an image slider. The product arrives serialized in the launching intent and is held in the
 * product field, which bindData reads each time it runs. If that product has an id but no MRP,
 * onCreate fetches the full record through ProductDetailsTask, and so does the refresh menu item.
 * onResponse then replaces the field, rebinds every view, publishes the product and saves it to
 * the local database. Settings decide whether each tier's discounts show as percentages or
 * amounts, and DEALER module access controls the dealer-only views.
 */
package com.dalveno.generic.ui.product;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;
import app.helpers.AppSettingsHelper;
import app.helpers.FeatureAccessUtils;
import app.helpers.PermissionUtils;
import app.helpers.PricingHelper;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import exception.MissingDataException;

import enums.ModuleType;
import enums.SettingKey;
import enums.ViewPermission;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import app.presenter.ProductDetailsTask;

import repository.OrderRepository;

import app.sync.ProductEventPublisher;

import utils.CircleTransform;
import utils.CollectionUtils;
import util.UiUtils;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductImageDTO;
import com.daimajia.slider.library.SliderLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductDetailsActivity extends BaseActivity implements ResponseListener {

  /**
   * The product currently shown. It is set from the intent, replaced by each successful fetch, and
   * is never null once readIntent has run.
   */
  private ProductDTO product;
  private TextView productNameView;
  private TextView productCodeView;
  private ImageView productImageView;
  private TextView mrpView;
  private TextView tradePriceView;
  private TextView vatView;
  private TextView dealerPriceLabelView;
  private TextView dealerPriceView;
  private TextView dealerVatView;
  private TextView customerPriceView;
  private TextView customerVatView;
  private TextView primaryOrderAvailableView;
  private TextView dealerOrderAvailableView;
  private TextView fenroBexAvailableView;
  private TextView distributorMinDiscountView;
  private TextView distributorMaxDiscountView;
  private TextView distributorDefaultDiscountView;
  private TextView dealerMinDiscountView;
  private TextView dealerMaxDiscountView;
  private TextView dealerDefaultDiscountView;
  private TextView customerMinDiscountView;
  private TextView customerMaxDiscountView;
  private TextView customerDefaultDiscountView;
  private LinearLayout descriptionLayout;
  private TextView descriptionView;
  private SliderLayout imageSlider;
  /**
   * When a flag is true, that tier's discounts are shown as percentage fields with "%" appended;
   * when false, its amount fields are shown, formatted by UiUtils.formatAmount. The flags are read
   * once in loadSettings.
   */
  private boolean distributorPercentage;
  private boolean dealerPercentage;
  private boolean customerPercentage;

  private void fetchProduct() {
    // This activity is both the context and the listener, so the result comes back through
    // onResponse, matched by ProductDetailsTask.requestCode.
    new ProductDetailsTask(this, this).loadProduct(product.getId());
  }

  @Override
  protected void setContentLayout() {
    setContentView(R.layout.activity_product_details);
  }

  @Override
  protected void loadSettings() {
    super.loadSettings();
    distributorPercentage =
        AppSettingsHelper.getBooleanSetting(
            this, SettingKey.SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE);
    dealerPercentage =
        AppSettingsHelper.getBooleanSetting(this, SettingKey.SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE);
    customerPercentage =
        AppSettingsHelper.getBooleanSetting(
            this, SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE);
  }

  @Override
  protected void readIntent() {
    super.readIntent();
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      product = (ProductDTO) bundle.getSerializable("PRODUCT_DETAILS_KEY");
    }
    // Falls back to an empty ProductDTO when there are no extras or no serialized product. Later
    // code then dereferences product without null checks, and onCreate skips the fetch because the
    // id is null.
    if (product == null) {
      product = new ProductDTO();
    }
  }

  @Override
  protected void findViews() {
    super.findViews();
    productNameView = findViewById(R.id.tv_product_name);
    productCodeView = findViewById(R.id.tv_product_code);
    productImageView = findViewById(R.id.iv_product);
    mrpView = findViewById(R.id.tv_mrp);
    tradePriceView = findViewById(R.id.tv_tp);
    vatView = findViewById(R.id.tv_vat);
    dealerPriceLabelView = findViewById(R.id.tv_for_dealer);
    dealerPriceView = findViewById(R.id.tv_dealer_price);
    dealerVatView = findViewById(R.id.tv_dealer_vat);
    customerPriceView = findViewById(R.id.tv_customer_price);
    customerVatView = findViewById(R.id.tv_customer_vat);
    primaryOrderAvailableView = findViewById(R.id.tv_available_for_primary_order);
    dealerOrderAvailableView = findViewById(R.id.tv_available_for_dealer_order);
    fenroBexAvailableView = findViewById(R.id.tv_available_for_secondary_order);
    distributorMinDiscountView = findViewById(R.id.tv_distributor_min_discount);
    distributorMaxDiscountView = findViewById(R.id.tv_distributor_max_discount);
    distributorDefaultDiscountView = findViewById(R.id.tv_distributor_default_discount);
    dealerMinDiscountView = findViewById(R.id.tv_dealer_min_discount);
    dealerMaxDiscountView = findViewById(R.id.tv_dealer_max_discount);
    dealerDefaultDiscountView = findViewById(R.id.tv_dealer_default_discount);
    customerMinDiscountView = findViewById(R.id.tv_customer_min_discount);
    customerMaxDiscountView = findViewById(R.id.tv_customer_max_discount);
    customerDefaultDiscountView = findViewById(R.id.tv_customer_default_discount);
    descriptionLayout = findViewById(R.id.ll_description);
    descriptionView = findViewById(R.id.tv_description);
    imageSlider = findViewById(R.id.slider);
  }

  @Override
  protected void bindData() {
    super.bindData();
    // "%s" renders a null name as the text "null" instead of throwing.
    productNameView.setText(String.format("%s", product.getName()));
    productCodeView.setText(
        String.format(getResources().getString(R.string.product_code_tv), product.getCode()));
    // The placeholder and error drawable are the same icon, so a missing or failing image path
    // leaves the default product icon in the circular view.
    Picasso.get()
        .load(CollectionUtils.toImageUrl(PricingHelper.getImagePath(product)))
        .placeholder(getResources().getDrawable(R.drawable.ic_product))
        .error(getResources().getDrawable(R.drawable.ic_product))
        .transform(new CircleTransform()).into(productImageView);
    mrpView.setText(
        String.format(getResources().getString(R.string.product_mrp_tv), product.getMaxRetailPrice()));
    tradePriceView.setText(
        String.format(getResources().getString(R.string.product_tp_tv), product.getTradePrice()));
    vatView.setText(String.format(getResources().getString(R.string.distributor_vat_tv), product.getVat()));
    dealerPriceView.setText(
        String.format(
            getResources().getString(R.string.dealer_price_tv), product.getDealerPrice()));
    dealerVatView.setText(
        String.format(
            getResources().getString(R.string.dealer_vat_tv), product.getDealerVat()));
    customerPriceView.setText(
        String.format(
            getResources().getString(R.string.customer_price_tv), product.getRetailerPrice()));
    customerVatView.setText(
        String.format(getResources().getString(R.string.customer_vat_tv), product.getRPVat()));

    // Each availability flag is a nullable Boolean with three outcomes: null keeps the
    // dummy_string label, true gives common_yes, and false gives common_no. The null check must
    // come before the ternary, which unboxes the value and would throw on null.
    String primaryOrderAvailabilityLabel = getResources().getString(R.string.dummy_string);
    if (product.getAvailableForPrimaryOrder() != null) {
      primaryOrderAvailabilityLabel =
          (product.getAvailableForPrimaryOrder())
              ? getResources().getString(R.string.common_yes)
              : getResources().getString(R.string.common_no);
    }
    primaryOrderAvailableView.setText(
        String.format(
            getResources().getString(R.string.product_available_for_primary_order_tv),
            primaryOrderAvailabilityLabel));
    String dealerOrderAvailabilityLabel = getResources().getString(R.string.dummy_string);
    if (product.getAvailableForDealerOrder() != null) {
      dealerOrderAvailabilityLabel =
          (product.getAvailableForDealerOrder())
              ? getResources().getString(R.string.common_yes)
              : getResources().getString(R.string.common_no);
    }
    dealerOrderAvailableView.setText(
        String.format(
            getResources().getString(R.string.product_available_for_dealer_order_tv),
            dealerOrderAvailabilityLabel));
    String fenroBexAvailabilityLabel = getResources().getString(R.string.dummy_string);
    if (product.getAvailableForFenroBex() != null) {
      fenroBexAvailabilityLabel =
          (product.getAvailableForFenroBex())
              ? getResources().getString(R.string.common_yes)
              : getResources().getString(R.string.common_no);
    }
    fenroBexAvailableView.setText(
        String.format(
            getResources().getString(R.string.product_available_for_secondary_order_tv),
            fenroBexAvailabilityLabel));

    String distributorMinDiscount;
    String distributorMaxDiscount;
    String distributorDefaultDiscount;
    // Percentage mode concatenates the raw field with "%", so a default discount of 5 shows as
    // "5%". Amount mode reads the separate amount fields instead, and either result is wrapped by
    // formatDiscountLabel with the min, max or default label.
    if (distributorPercentage) {
      distributorMinDiscount = product.getMinDiscountForDistributor() + "%";
      distributorMaxDiscount = product.getMaxDiscountForDistributor() + "%";
      distributorDefaultDiscount = product.getDefaultDiscountForDistributor() + "%";
    } else {
      distributorMinDiscount = UiUtils.formatAmount(this, product.getMinDiscountAmountForDistributor());
      distributorMaxDiscount = UiUtils.formatAmount(this, product.getMaxDiscountAmountForDistributor());
      distributorDefaultDiscount = UiUtils.formatAmount(this, product.getDefaultDiscountAmountForDistributor());
    }
    distributorMinDiscountView.setText(UiUtils.formatDiscountLabel(this, R.string.min_discount_tv, distributorMinDiscount));
    distributorMaxDiscountView.setText(UiUtils.formatDiscountLabel(this, R.string.max_discount_tv, distributorMaxDiscount));
    distributorDefaultDiscountView.setText(UiUtils.formatDiscountLabel(this, R.string.default_discount_tv, distributorDefaultDiscount));

    String dealerMinDiscount;
    String dealerMaxDiscount;
    String dealerDefaultDiscount;
    if (dealerPercentage) {
      dealerMinDiscount = product.getMinDiscountForDealer() + "%";
      dealerMaxDiscount = product.getMaxDiscountForDealer() + "%";
      dealerDefaultDiscount = product.getDefaultDiscountForDealer() + "%";
    } else {
      dealerMinDiscount = UiUtils.formatAmount(this, product.getMinDiscountAmountForDealer());
      dealerMaxDiscount = UiUtils.formatAmount(this, product.getMaxDiscountAmountForDealer());
      dealerDefaultDiscount = UiUtils.formatAmount(this, product.getDefaultDiscountAmountForDealer());
    }
    dealerMinDiscountView.setText(UiUtils.formatDiscountLabel(this, R.string.min_discount_tv, dealerMinDiscount));
    dealerMaxDiscountView.setText(UiUtils.formatDiscountLabel(this, R.string.max_discount_tv, dealerMaxDiscount));
    dealerDefaultDiscountView.setText(UiUtils.formatDiscountLabel(this, R.string.default_discount_tv, dealerDefaultDiscount));

    String customerMinDiscount;
    String customerMaxDiscount;
    String customerDefaultDiscount;
    // The customer tier's percentage fields have no tier suffix, but its amount fields are the
    // ...ForRetailer ones.
    if (customerPercentage) {
      customerMinDiscount = product.getMinDiscount() + "%";
      customerMaxDiscount = product.getMaxDiscount() + "%";
      customerDefaultDiscount = product.getDefaultDiscount() + "%";
    } else {
      customerMinDiscount = UiUtils.formatAmount(this, product.getMinDiscountAmountForRetailer());
      customerMaxDiscount = UiUtils.formatAmount(this, product.getMaxDiscountAmountForRetailer());
      customerDefaultDiscount = UiUtils.formatAmount(this, product.getDefaultDiscountAmountForRetailer());
    }
    customerMinDiscountView.setText(UiUtils.formatDiscountLabel(this, R.string.min_discount_tv, customerMinDiscount));
    customerMaxDiscountView.setText(UiUtils.formatDiscountLabel(this, R.string.max_discount_tv, customerMaxDiscount));
    customerDefaultDiscountView.setText(UiUtils.formatDiscountLabel(this, R.string.default_discount_tv, customerDefaultDiscount));

    // An empty description hides the whole description block rather than showing a blank label.
    if (!CollectionUtils.isEmpty(product.getDescription())) {
      descriptionLayout.setVisibility(View.VISIBLE);
      descriptionView.setText(String.format("%s", product.getDescription()));
    } else {
      descriptionLayout.setVisibility(View.GONE);
    }

    List<ProductImageDTO> images = product.getImageList();
    // No images hides the slider. Otherwise it is cleared before adding, so a rebind after a fetch
    // does not stack duplicate slides.
    if (CollectionUtils.isEmpty(images)) {
      imageSlider.setVisibility(View.GONE);
    } else {
      imageSlider.setVisibility(View.VISIBLE);
      imageSlider.removeAllSliders();
      for (int i = 0; i < images.size(); i++) {
        ProductImageDTO image = images.get(i);
        // Null entries and entries without image text are skipped, so the slider can end up with
        // fewer slides than the list has entries.
        if (image != null && CollectionUtils.hasText(image.getImage())) {
          BaseSliderView request = new DefaultSliderView(this);
          request.setPicasso(Picasso.get());
          request.image(CollectionUtils.toImageUrl(image.getImage())).setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
          imageSlider.addSlider(request);
        }
      }
      // Auto-cycling is stopped based on the list size, not on the number of slides actually
      // added.
      if (images.size() == 1) {
        imageSlider.stopAutoCycle();
      }
    }
  }

  @Override
  protected void applyFeatureAccess() {
    super.applyFeatureAccess();
    // The DEALER module access flag is passed to setViewVisibility for every dealer-only view:
    // price label, price, VAT, order availability and the three discounts.
    boolean dealerAccess = FeatureAccessUtils.hasFeatureAccess(this, ModuleType.DEALER);
    setViewVisibility(dealerPriceLabelView, dealerAccess);
    setViewVisibility(dealerPriceView, dealerAccess);
    setViewVisibility(dealerVatView, dealerAccess);
    setViewVisibility(dealerOrderAvailableView, dealerAccess);
    setViewVisibility(dealerMinDiscountView, dealerAccess);
    setViewVisibility(dealerMaxDiscountView, dealerAccess);
    setViewVisibility(dealerDefaultDiscountView, dealerAccess);
  }

  /** Opened with only the product's id, name and code (the product list), it loads the rest. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // An MRP of null marks a product passed in with only partial data. This relies on
    // super.onCreate having already run readIntent, because product is null before that.
    if (product.getId() != null && product.getMaxRetailPrice() == null) {
      fetchProduct();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The refresh action is added only for users with at least one of the three product-list view
    // permissions. Its item id 0 is the value onOptionsItemSelected switches on.
    if (PermissionUtils.hasAnyPermission(
        this,
        ViewPermission.PRODUCT_LIST_APP_TREE_VIEW,
        ViewPermission.PRODUCT_LIST_APP_FOLDER_VIEW,
        ViewPermission.PRODUCT_LIST_APP_PLAIN_LIST)) {
      menu.add(Menu.NONE, 0, Menu.NONE, getResources().getString(R.string.refresh))
          .setIcon(R.drawable.baseline_sync_white_36)
          .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 0:
        fetchProduct();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onResponse(ApiResponse response) {
    // Null responses and responses for other request codes are ignored, because this listener may
    // receive results from other tasks.
    if (response == null) {
      return;
    }
    if (CollectionUtils.isEqual(response.getRequestCode(), ProductDetailsTask.requestCode)) {
      try {
        Object responseData = response.getData();
        // An ErrorResponse is turned into an exception so that it, a null payload and a failed
        // cast all land in the same catch, which only prints the stack trace. The screen then
        // keeps the previous product.
        if (responseData instanceof ErrorResponse) {
          throw new Exception();
        }
        ProductDTO responseProduct = (ProductDTO) responseData;
        if (responseProduct == null) {
          throw new MissingDataException("Product");
        }
        // The field must be replaced before bindData, because bindData reads only the field. Any
        // exception thrown later, while publishing or saving, comes after the screen has already
        // been updated.
        product = responseProduct;
        bindData();
        new ProductEventPublisher(this).publishProduct(responseProduct);
        // The repository is obtained from the database held by the application object, which is
        // cast to DalveNoApplication.
        OrderRepository orderRepository =
            OrderRepository.getInstance(
                ((DalveNoApplication) getApplication()).getDatabase());
        orderRepository.saveProduct(responseProduct);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
