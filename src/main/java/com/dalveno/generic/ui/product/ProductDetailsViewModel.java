/*
 * Holds the product the details screen shows, read from stored products as LiveData, and derives
 * its images from it. The stored row is mapped to a ProductDTO, the main image is mapped from that
 * product, and the image list from the main image, so all three follow changes to the stored row.
 * The nested factory supplies the product id that the constructor needs.
 */
package com.dalveno.generic.ui.product;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ProductDTO;

import java.util.ArrayList;
import java.util.List;

import app.helpers.PricingHelper;
import repository.OrderRepository;

/**
 * The product of the details screen, as stored (OrderRepository), and its images: the main image
 * and the list the slider shows.
 */
public class ProductDetailsViewModel extends AndroidViewModel {
    private final LiveData<ProductDTO> product;

    public ProductDetailsViewModel(@NonNull Application application, Long productId) {
        super(application);
        product = Transformations.map(OrderRepository.getInstance(((DalveNoApplication) application).getDatabase())
                .getProduct(productId), row -> {
            // A missing row gives null, and the image mappings below turn null into no image.
            if (row == null) return null;
            // Only id, name, code and price are copied into the DTO.
            ProductDTO dto = new ProductDTO();
            dto.setId(row.getId());
            dto.setName(row.getName());
            dto.setCode(row.getCode());
            dto.setPrice(row.getPrice());
            return dto;
        });
    }

    public LiveData<ProductDTO> getProduct() {
        return product;
    }

    public LiveData<String> getMainImage() {
        // Each call builds a new mapped LiveData.
        return Transformations.map(product, dto -> dto == null ? null : PricingHelper.getImagePath(dto));
    }

    public LiveData<List<String>> getImages() {
        // Gives an empty list when there is no main image and a one-item list when there is.
        return Transformations.map(getMainImage(), image -> {
            List<String> images = new ArrayList<>();
            if (image != null) images.add(image);
            return images;
        });
    }

    /**
     * Needed because the constructor takes a product id, which ViewModelProvider's default factory
     * cannot supply.
     */
    public static class ProductDetailsViewModelFactory implements ViewModelProvider.Factory {
        private final Application application;
        private final Long productId;

        public ProductDetailsViewModelFactory(Application application, Long productId) {
            this.application = application;
            this.productId = productId;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Builds the view model from the stored application and id, whatever class is
            // requested.
            return (T) new ProductDetailsViewModel(application, productId);
        }
    }
}
