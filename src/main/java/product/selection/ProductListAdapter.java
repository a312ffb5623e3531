package product.selection;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.PricingHelper;

import com.dalveno.bizFmcg.R;
import com.squareup.picasso.Picasso;

import databinding.ProductListItemBinding;

import entity.OrderProduct;

import java.util.ArrayList;
import java.util.List;

import utils.CollectionUtils;
import utils.CircleTransform;

/** Adapter for displaying a list of products in a RecyclerView. */
public class ProductListAdapter
    extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder>
    implements Filterable {
  /**
   * Rows currently shown. After setProducts with a non-null list, this is the same instance as
   * allItems until a query narrows it.
   */
  private List<OrderProduct> items = new ArrayList<>();
  /**
   * Full list that every query is matched against.
   */
  private List<OrderProduct> allItems = new ArrayList<>();
  private Context context;
  private ProductListFilter filter;

  public ProductListAdapter(Context context) {
    this.context = context;
  }

  /**
   * Opens the product details screen when a product is clicked.
   * @param orderProduct The clicked product
   * @param view The view that was clicked
   */
  private void openDetails(OrderProduct orderProduct, View view) {
    // Navigation happens only when the context is an Activity, using the nav host view found in
    // it. The product id is passed under "PRODUCT_ID".
    if (context instanceof Activity) {
      Bundle args = new Bundle();
      args.putSerializable("PRODUCT_ID", orderProduct.getId());
      Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment))
              .navigate(R.id.dest_product_details, args);
    }
  }

  /**
   * Updates the displayed products with the provided list.
   * @param items List of products to display
   */
  private void displayProducts(List<OrderProduct> items) {
    // Null becomes empty so getItemCount never sees null.
    this.items = items;
    if (this.items == null) {
      this.items = new ArrayList<>();
    }
    notifyDataSetChanged();
  }

  /**
   * Binds the product data to the view holder at the specified position.
   * @param holder The view holder to bind the data to
   * @param position The position of the product in the list
   */
  @Override
  public void onBindViewHolder(final ProductViewHolder holder, int position) {
    final OrderProduct orderProduct = items.get(position);
    holder.binding.setProduct(orderProduct);
    holder.binding.executePendingBindings();
    String image = CollectionUtils.toUrl(PricingHelper.getImagePath(orderProduct));
    Picasso.get()
            .load(image)
            .placeholder(R.drawable.ic_product)
            .error(R.drawable.baseline_sync_problem_24)
            .transform(new CircleTransform())
            .into(holder.binding.ivProduct);
    // Replaced on every bind so a recycled holder opens the product now bound to it.
    holder.itemView.setOnClickListener(view -> openDetails(orderProduct, view));
  }

  /**
   * Filter for filtering products based on name or code.
   */
  public class ProductListFilter extends Filter {
    /**
     * Checks if a product matches the given query.
     * @param p The product to check
     * @param query The search query
     * @return true if the product matches the query, false otherwise
     */
    private boolean matches(OrderProduct p, String query) {
      // A product matches on its name or, failing that, on its code.
      if (p == null) {
        return false;
      }
      if (CollectionUtils.contains(p.getName(), query)) {
        return true;
      }
      if (CollectionUtils.contains(p.getCode(), query)) {
        return true;
      }
      return false;
    }

    /**
     * Performs the filtering operation.
     * @param charSequence The query text to filter with
     * @return FilterResults containing the filtered list
     */
    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
      FilterResults filterResults = new FilterResults();
      // This runs off the UI thread.
      if (charSequence != null && charSequence.length() != 0) {
        List<OrderProduct> filtered = new ArrayList<>();
        String query = charSequence.toString();
        for (OrderProduct product : allItems) {
          if (matches(product, query)) {
            filtered.add(product);
          }
        }
        filterResults.values = filtered;
        filterResults.count = filtered.size();
      } else {
        // A null or empty query returns allItems itself, restoring the full list.
        filterResults.values = allItems;
        filterResults.count = allItems.size();
      }
      return filterResults;
    }

    /**
     * Publishes the filtering results.
     * @param charSequence The query text that was filtered
     * @param filterResults The results of the filtering operation
     */
    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
      // Only items changes; allItems stays intact for the next query.
      displayProducts((List<OrderProduct>) filterResults.values);
    }
  }

  @Override
  public Filter getFilter() {
    if (filter == null) {
      filter = new ProductListFilter();
    }
    return filter;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ProductListItemBinding binding =
        DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            R.layout.product_list_item,
            parent,
            false);
    return new ProductViewHolder(binding);
  }

  /**
   * ViewHolder class for product list items.
   * Contains the data binding for a single product item in the RecyclerView.
   */
  public class ProductViewHolder extends RecyclerView.ViewHolder {
    ProductListItemBinding binding;

    public ProductViewHolder(ProductListItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  /**
   * Sets the list of products to be displayed in the RecyclerView.
   *
   * @param result List of OrderProduct objects to be displayed.
   */
  public void setProducts(List<OrderProduct> result) {
    // Replaces the full list and shows it, dropping any active filter. A null result leaves
    // allItems and items as two separate empty lists.
    this.allItems = result;
    if (this.allItems == null) {
      this.allItems = new ArrayList<>();
    }
    displayProducts(result);
  }
}
