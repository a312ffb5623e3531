/*
 * Fragment form of the product detail screen, driven by a ProductDetailsViewModel built from the
 * optional "PRODUCT_ID" argument. The inflated data-binding layout is handed the view model, and
 * the fragment itself observes only two LiveData streams: the image paths, which fill the slider,
 * and the main image path, which loads the circular thumbnail. The refresh menu action re-requests
 * the product through ProductDetailsTask. A successful response is only saved to OrderRepository
 * and is not pushed into the view model or the views here. The binding must exist (onCreateView)
 * and the context must be stored (onAttach) before onActivityCreated builds the view model that
 * fetchProduct reads.
 */
package com.dalveno.generic.ui.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import databinding.ProductDetailsFragmentBinding2;
import exception.MissingDataException;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;
import app.presenter.ProductDetailsTask;
import repository.OrderRepository;
import utils.CircleTransform;
import utils.CollectionUtils;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ProductDTO;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductDetailsFragment extends Fragment implements ResponseListener {

  private ProductDetailsViewModel viewModel;
  private ProductDetailsFragmentBinding2 binding;
  /**
   * Stored in onAttach, and used to build slider views and the ProductDetailsTask.
   */
  private Context context;

  // region private methods
  private void refresh() {
    fetchProduct();
  }

  private void showImages(List<String> images) {
    // The slider is always cleared first, so a null or empty list leaves it empty, and each new
    // emission replaces the previous slides instead of adding to them.
    binding.imageSlider.removeAllSliders();
    if (CollectionUtils.hasItems(images)) {
      for (String image : images) {
        if (CollectionUtils.hasText(image)) {
          BaseSliderView request = new DefaultSliderView(context);
          request.setPicasso(Picasso.get());
          request.image(CollectionUtils.toImageUrl(image)).setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
          binding.imageSlider.addSlider(request);
        }

        // This runs inside the loop, so for a one-item list auto-cycling stops on the single pass,
        // whether or not that item had text.
        if (images.size() == 1) {
          binding.imageSlider.stopAutoCycle();
        }
      }
    }
  }

  private void showMainImage(String image) {
    // A blank path leaves the image view as it is. A failed load shows the sync-problem icon
    // instead of the product icon.
    if (CollectionUtils.hasText(image)) {
      Picasso.get()
        .load(CollectionUtils.toImageUrl(image))
        .placeholder(R.drawable.ic_product)
        .error(R.drawable.baseline_sync_problem_24)
        .transform(new CircleTransform()).into(binding.productImageView);
    }
  }

  private void fetchProduct() {
    ProductDetailsTask presenter = new ProductDetailsTask(context, this);
    // Nothing is requested while the view model's product LiveData holds no value, so refresh does
    // nothing until that value is present.
    if (viewModel.getProduct().getValue() != null) {
      presenter.loadProduct(viewModel.getProduct().getValue().getProductId());
    }
  }
  // endregion private methods

  // region observe
  private void observeData() {
    observeImages(viewModel.getImages());
    observeMainImage(viewModel.getMainImage());
  }

  private void observeImages(LiveData<List<String>> images) {
    // Observers are bound to the view lifecycle owner, so they stop delivering once the fragment's
    // view is destroyed and do not touch a stale binding.
    images.observe(getViewLifecycleOwner(), imagesList -> showImages(imagesList));
  }

  private void observeMainImage(LiveData<String> mainImage) {
    mainImage.observe(getViewLifecycleOwner(), mainImagePath -> showMainImage(mainImagePath));
  }
  // endregion observe

  // region overriding

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Long productId = null;
    Bundle bundle = getArguments();
    // The containsKey check keeps productId null, not 0, when the argument is absent, and the
    // factory receives that null.
    if (bundle != null && bundle.containsKey("PRODUCT_ID")) {
      productId = bundle.getLong("PRODUCT_ID", 0L);
    }
    ProductDetailsViewModel.ProductDetailsViewModelFactory factory =
        new ProductDetailsViewModel.ProductDetailsViewModelFactory(requireActivity().getApplication(), productId);

    viewModel = new ViewModelProvider(this, factory).get(ProductDetailsViewModel.class);

    // Handing the view model to the binding lets the layout's own expressions render the product
    // fields. binding is non-null here only because onCreateView ran earlier.
    binding.setViewModel(viewModel);

    observeData();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    inflater.inflate(R.menu.product_details_menu, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.product_details_fragment, container, false);
    // The binding follows the view lifecycle, so LiveData used in the layout stops updating after
    // the view is destroyed.
    binding.setLifecycleOwner(getViewLifecycleOwner());
    // Without this the options menu is never requested, and the refresh action would not appear.
    setHasOptionsMenu(true);
    return binding.getRoot();
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_refresh:
        refresh();
        return true;
    }
    // Items other than action_refresh return false without calling super.
    return false;
  }

  @Override
  public void onResponse(ApiResponse response) {
    // Null responses and responses with other request codes are ignored.
    if (response == null) return;

    if (CollectionUtils.isEqual(response.getRequestCode(), ProductDetailsTask.requestCode)) {
      try {
        Object responseData = response.getData();
        // An ErrorResponse, a null payload or a failed cast all end in the catch, which only
        // prints the stack trace.
        if (responseData instanceof ErrorResponse) {
          throw new Exception();
        }
        ProductDTO responseProduct = (ProductDTO) responseData;
        if (responseProduct == null) {
          throw new MissingDataException("Product");
        }

        // The fetched product is only persisted, through the application singleton's database. Any
        // change on screen has to come from the view model, not from this method.
        OrderRepository orderRepository =
            OrderRepository.getInstance(
                DalveNoApplication.getInstance().getDatabase());
        orderRepository.saveProduct(responseProduct);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  // endregion overriding
}
