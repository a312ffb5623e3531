/*
 * Shows OrderProduct rows in a RecyclerView with a styled name-and-code title, a price and an
 * image, and reports selections through SelectionListener. In single-select mode a row click
 * reports a one-id set at once. In multi-select mode each checkbox toggle made by the user updates
 * selectedIds and reports the whole set. setAllItems replaces both the full and the shown lists,
 * and SelectionTextFilter narrows the shown list to products whose name matches the query,
 * searching the full list each time. Checkboxes are drawn from selectedIds, so rows bound before
 * setSelectedIds show stale checks until the next bind.
 */
package product.selection;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.PricingHelper;

import com.dalveno.bizFmcg.R;
import com.squareup.picasso.Picasso;

import databinding.ProductSelectionDialogListItemBinding;

import entity.OrderProduct;

import transformation.ImageResizeOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import utils.CollectionUtils;

/** Adapter for displaying a list of products with selection support */
public class ProductSelectionAdapter
    extends RecyclerView.Adapter<ProductSelectionAdapter.ProductSelectionViewHolder>
    implements Filterable {
  private Context context;
  private boolean multiSelect;
  /**
   * Rows on screen; the filter replaces this with a subset of allItems.
   */
  private List<OrderProduct> items = new ArrayList<>();
  private List<OrderProduct> allItems = new ArrayList<>();
  /**
   * Ids checked in multi-select mode. setSelectedIds keeps the caller's set object itself, so
   * later toggles change that same set.
   */
  private Set<Long> selectedIds = new HashSet<>();
  /**
   * Reused for single-select clicks: the listener receives the same set object each time, and it
   * is cleared on the next click.
   */
  private Set<Long> tempIds = new HashSet<>();
  private SelectionListener listener;
  private SelectionTextFilter filter;

  /**
   * Listener interface for handling selection changes in the adapter.
   */
  public interface SelectionListener {
    /**
     * multiSelect is false only for single-select row clicks; checkbox changes always report true.
     */
    void onSelectionChanged(boolean multiSelect, Set<Long> selectedIds);
  }

  /**
   * ViewHolder for product selection items. Holds the binding for the product selection item
   * layout.
   */
  public static class ProductSelectionViewHolder extends RecyclerView.ViewHolder {
    ProductSelectionDialogListItemBinding binding;

    public ProductSelectionViewHolder(ProductSelectionDialogListItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  public ProductSelectionAdapter(
      Context context, boolean multiSelect, SelectionListener listener) {
    this.context = context;
    this.multiSelect = multiSelect;
    this.listener = listener;
  }

  /**
   * A null list becomes an empty one; the display resets to the full list, dropping any filter
   * result.
   */
  public void setAllItems(List<OrderProduct> items) {
    if (items == null) {
      items = new ArrayList<>();
    }
    this.allItems = items;
    setItems(allItems);
  }

  public void setSelectedIds(Set<Long> selectedIds) {
    if (selectedIds == null) {
      selectedIds = new HashSet<>();
    }
    this.selectedIds = selectedIds;
    notifyDataSetChanged();
  }

  private void onItemClicked(OrderProduct orderProduct, View view) {
    if (context instanceof Activity) {
      // In multi-select mode a row click does nothing; only the checkbox changes the selection.
      if (!multiSelect) {
        tempIds.clear();
        tempIds.add(orderProduct.getId());
        listener.onSelectionChanged(multiSelect, tempIds);
      }
    }
  }

  private void onCheckChanged(OrderProduct orderProduct, CompoundButton compoundButton, boolean isChecked) {
    // isPressed is true only when the user touches the box. onBindViewHolder calls setChecked
    // while a recycled checkbox still holds the previous product's listener, and this guard keeps
    // that programmatic change from editing selectedIds for the wrong product.
    if (compoundButton.isPressed()) {
      Log.d("asdc", "Checkbox clicked: " + isChecked);
      updateSelection(orderProduct, isChecked);
    }
  }

  /**
   * Binds the title to the provided TextView with product code if exists
   */
  private void bindTitle(TextView tvTitle, OrderProduct orderProduct) {
    if (tvTitle == null || orderProduct == null) {
      return;
    }
    // Example: name "Rice" and code "R10" give "Rice" at full size in the title colour, then "
    // (R10)" at 70% size in the count colour. With no name the text starts with the space; with
    // neither, the view gets empty text.
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    String title = orderProduct.getName();
    if (CollectionUtils.hasText(title)) {
      SpannableString spannableString = new SpannableString(title);
      spannableString.setSpan(
          new RelativeSizeSpan(1f), 0, title.length(), 0);
      spannableString.setSpan(
          new ForegroundColorSpan(
              androidx.core.content.ContextCompat.getColor(context,R.color.colorTitleTextDarkBlack)),
          0,
          spannableString.length(),
          0);
      spannableStringBuilder.append(spannableString);
    }
    String code = orderProduct.getCode();
    if (CollectionUtils.hasText(code)) {
      spannableStringBuilder.append(" ");
      String codeWithParentheses = "(" + code + ")";
      SpannableString spannableString = new SpannableString(codeWithParentheses);
      spannableString.setSpan(
          new RelativeSizeSpan(0.7f), 0, codeWithParentheses.length(), 0);
      spannableString.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(context,R.color.colorListTitleCountText)),
          0,
          spannableString.length(),
          0);
      spannableStringBuilder.append(spannableString);
    }
    tvTitle.setText(spannableStringBuilder);
  }

  private void setItems(List<OrderProduct> items) {
    this.items = items;
    if (this.items == null) {
      this.items = new ArrayList<>();
    }
    notifyDataSetChanged();
  }

  /**
   * Set semantics make a repeated add, or a remove of an absent id, harmless; the listener gets
   * the live selectedIds set, not a copy.
   */
  private void updateSelection(OrderProduct orderProduct, boolean isChecked) {
    if (orderProduct == null) {
      return;
    } else if (isChecked) {
      selectedIds.add(orderProduct.getId());
    } else {
      selectedIds.remove(orderProduct.getId());
    }
    if (listener != null) {
      listener.onSelectionChanged(true, selectedIds);
    }
  }

  @Override
  public Filter getFilter() {
    if (filter == null) {
      filter = new SelectionTextFilter();
    }
    return filter;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(ProductSelectionAdapter.ProductSelectionViewHolder holder, int position) {
    OrderProduct orderProduct = items.get(position);
    holder.binding.setProduct(orderProduct);
    holder.binding.setMultiSelect(multiSelect);
    // In single-select mode the checkbox is left in whatever state it was in.
    if (multiSelect) {
      holder.binding.cbSelect.setChecked(selectedIds.contains(orderProduct.getId()));
    }
    Double price = orderProduct.getPrice();
    // A missing price shows as zero; Double's string form gives, for example, "Tk 12.5" or "Tk
    // 0.0".
    price = price == null ? 0.0 : price;
    String productPrice = "Tk " + price;
    holder.binding.setPrice(productPrice);
    Picasso.get().load(CollectionUtils.toUrl(PricingHelper.getImagePath(orderProduct)))
        .placeholder(R.drawable.ic_product)
        .error(R.drawable.baseline_sync_problem_24)
        .transform(new ImageResizeOptions(4, 0, ImageResizeOptions.ResizeMode.ALL))
        .into(holder.binding.ivProduct);
    holder.binding.executePendingBindings();
    // The title is set after pending bindings are flushed, so this spannable text is applied last.
    bindTitle(holder.binding.tvTitle, orderProduct);
    holder.itemView.setOnClickListener(view -> onItemClicked(orderProduct, view));
    // The listener is replaced on every bind so that it refers to this row's product.
    holder.binding.cbSelect.setOnCheckedChangeListener(
        (compoundButton, isChecked) -> onCheckChanged(orderProduct, compoundButton, isChecked));
  }

  @Override
  public ProductSelectionAdapter.ProductSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ProductSelectionDialogListItemBinding binding =
        DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            R.layout.product_selection_dialog_list_item,
            parent,
            false);
    return new ProductSelectionAdapter.ProductSelectionViewHolder(binding);
  }

  /** Filter class for filtering products based on query text. */
  public class SelectionTextFilter extends Filter {
    /**
     * Checks if the given OrderProduct's name matches the query text.
     *
     * @param p OrderProduct to check
     * @param query Query text to match against
     * @return true if the product name matches the query text, false otherwise
     */
    private boolean matches(OrderProduct p, String query) {
      // Matches on the product name only; the code is not searched.
      if (p == null) {
        return false;
      } else if (CollectionUtils.contains(p.getName(), query)) {
        return true;
      }
      return false;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
      FilterResults filterResults = new FilterResults();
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
        // An empty or null query restores the full list.
        filterResults.values = allItems;
        filterResults.count = allItems.size();
      }
      return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
      // Runs on the UI thread; setItems turns a null result into an empty list.
      setItems((List<OrderProduct>) filterResults.values);
    }
  }
}
