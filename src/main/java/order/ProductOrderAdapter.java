package order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.IdFormatter;
import app.helpers.PermissionUtils;
import app.helpers.PricingHelper;

import app.order.ItemSelectionListener;
import app.order.OrderChangeListener;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import enums.UnitType;
import enums.ViewPermission;

import utils.CollectionUtils;
import util.UiUtils;

import entity.OrderProduct;

import mapper.ProductMapper;

import databinding.ProductOrderListGridItemBinding;

import transformation.ImageResizeOptions;

/**
 * the adapter for the grid of products
 */
public class ProductOrderAdapter
        extends RecyclerView.Adapter<ProductOrderAdapter.ProductViewHolder>
        implements Filterable {

    /**
     * items is what the grid shows and allItems is what the filter searches. setItems replaces
     * only items.
     */
    private List<OrderProduct> items = new ArrayList<>();
    private List<OrderProduct> allItems = new ArrayList<>();
    private ProductFilter filter;
    private final Context context;
    private final OrderChangeListener listener;
    private final ItemSelectionListener selectionListener;
    private final boolean dealerOrder;
    private final boolean distributorOrder;
    private final boolean discountEnabled;
    private final boolean vatOnDeclaredPrice;
    private final boolean vatOnDiscountedPrice;
    private final boolean quantityNotFractional;
    private final boolean integerQuantityOnly;
    private final boolean showDiscount;
    private final boolean hierarchyView;
    /**
     * These maps are keyed by product id. quantities holds the entered amounts, and totals holds
     * each ordered product's total amount.
     */
    private HashMap<Long, Double> quantities = new HashMap<>();
    private HashMap<Long, Double> totals = new HashMap<>();
    private List<OrderDetailsBaseDTO> orderDetails = new ArrayList<>();

    /**
     * the constructor
     *
     * @param context           the caller context
     * @param listener          the {@link OrderChangeListener} that listens for the values changed
     * @param selectionListener the {@link ItemSelectionListener} that listens for a clicked item
     * @param distributorOrder  is it for distributor
     * @param discountEnabled   is discount enabled
     */
    public ProductOrderAdapter(@NonNull Context context, //
                               @Nullable OrderChangeListener listener, //
                               @Nullable ItemSelectionListener selectionListener, //
                               boolean distributorOrder, //
                               boolean discountEnabled, //
                               boolean vatOnDeclaredPrice, //
                               boolean vatOnDiscountedPrice, //
                               boolean quantityNotFractional, //
                               boolean integerQuantityOnly, //
                               boolean showDiscount, //
                               boolean hierarchyView //
    ) {
        this.context = context;
        this.listener = listener;
        this.selectionListener = selectionListener;
        this.distributorOrder = distributorOrder;
        // This is always false in this adapter, because the constructor takes no dealer flag.
        this.dealerOrder = false;
        this.discountEnabled = discountEnabled;
        this.vatOnDeclaredPrice = vatOnDeclaredPrice;
        this.vatOnDiscountedPrice = vatOnDiscountedPrice;
        this.quantityNotFractional = quantityNotFractional;
        this.integerQuantityOnly = integerQuantityOnly;
        this.showDiscount = showDiscount;
        this.hierarchyView = hierarchyView;
    }

    /**
     * updating the order details with a new quantity from {@link ProductDTO}
     *
     * @param updateWithProduct the product that the quantity updates with
     * @param quantity          the quantity
     */
    private void updateOrderDetail(ProductDTO updateWithProduct, double quantity) {
        // A product without an id is ignored, because quantities and totals are keyed by id.
        if (updateWithProduct == null || updateWithProduct.getId() == null) return;
        if (orderDetails == null) {
            orderDetails = new ArrayList<>();
        }
        int index = -1;
        for (int i = 0; i < orderDetails.size(); i++) {
            OrderDetailsBaseDTO dto = orderDetails.get(i);
            // same product is already in the order
            if (updateWithProduct.equals(dto.getProduct())) {
                index = i;
                break;
            }
        }
        // A new order line is added only for a positive quantity. Zero or a negative amount for a
        // product not yet ordered leaves the list unchanged.
        if (index == -1) {
            if (quantity > 0) {
                OrderDetailsBaseDTO dto = new OrderDetailsBaseDTO();
                dto.setProduct(updateWithProduct);
                dto.setQuantity(quantity);
                // The discount is recalculated on every quantity change and then passed to
                // IdFormatter.calculate. For a new line, the list stores the object that calculate
                // returns.
                dto.setDiscount(PricingHelper.calculateDiscount(updateWithProduct, distributorOrder, dealerOrder, discountEnabled));
                // change the list
                orderDetails.add(IdFormatter.calculate(dto, distributorOrder, dealerOrder, discountEnabled, vatOnDeclaredPrice, vatOnDiscountedPrice, showDiscount, quantityNotFractional));
            }
        } else {
            // Zero or a negative quantity removes the product's existing line.
            if (quantity <= 0) {
                // change the list
                orderDetails.remove(index);
            } else {
                OrderDetailsBaseDTO dto = orderDetails.get(index);
                dto.setQuantity(quantity);
                dto.setDiscount(PricingHelper.calculateDiscount(updateWithProduct, distributorOrder, dealerOrder, discountEnabled));
                // Here the return value of calculate is not used, unlike the add branch.
                IdFormatter.calculate(dto, distributorOrder, dealerOrder, discountEnabled, vatOnDeclaredPrice, vatOnDiscountedPrice, showDiscount, quantityNotFractional);
            }
        }
        // updating totals
        if (CollectionUtils.isNotEmpty(orderDetails)) {
            // totals is resynchronised for this product only. For example, a line just removed
            // with quantity 0 is not found, so its total is dropped.
            boolean productFound = false;
            for (OrderDetailsBaseDTO dto : orderDetails) {
                // This reads getProduct().getId() on every line, so every line must carry a
                // product.
                if (CollectionUtils.isEqual(dto.getProduct().getId(), updateWithProduct.getId())) {
                    productFound = true;
                    if (dto.getQuantity() > 0) {
                        totals.put(updateWithProduct.getId(), dto.getTotalAmount());
                    } else {
                        totals.remove(updateWithProduct.getId());
                    }
                }
            }
            // When the order becomes empty, totals for all products are cleared, not just this
            // one.
            if (!productFound) {
                totals.remove(updateWithProduct.getId());
            }
        } else {
            // when there is no order
            totals.clear();
        }
        Double totalTemp = totals.get(updateWithProduct.getId());
        // updating order change listener
        if (listener != null) {
            // The listener receives the adapter's own list instance, so later edits show up in
            // what it holds.
            listener.onOrderChanged(orderDetails);
        }
    }

    /**
     * the filter class to filter the list of products
     */
    public class ProductFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<OrderProduct> sortedList;
            int size;
            // A null or empty constraint publishes the allItems reference itself.
            if (constraint != null && constraint.length() != 0) {
                sortedList = new ArrayList<>();
                String stringNormalised = constraint.toString();
                for (OrderProduct item : allItems) {
                    // This is a plain name or code text match with no scoring, so matches keep
                    // their allItems order.
                    if (matches(item, stringNormalised)) {
                        sortedList.add(item);
                    }
                }
                filterResults.values = sortedList;
                size = sortedList.size();
            } else {
                filterResults.values = allItems;
                size = allItems.size();
            }
            filterResults.count = size;
            return filterResults;
        }

        /**
         * does product data match with string ?
         *
         * @param product the product
         * @param text    the search string
         * @return true if the product matches the search string
         */
        private boolean matches(OrderProduct product, String text) {
            if (product == null) return false;
            // if any of these data matches the search text then return true
            if (CollectionUtils.containsText(product.getName(), text)) return true;
            if (CollectionUtils.containsText(product.getCode(), text)) return true;
            return false;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            List<OrderProduct> filteredList = (List<OrderProduct>) filterResults.values;
            // setItems also notifies the grid, and a null result becomes an empty list.
            setItems(filteredList);
        }
    }

    /**
     * the view holder for {@link OrderProduct}
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        ProductOrderListGridItemBinding binding;

        /**
         * the constructor
         *
         * @param binding the view bindings for this holder
         */
        public ProductViewHolder(ProductOrderListGridItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToParent is false, because RecyclerView attaches the row itself.
        ProductOrderListGridItemBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.product_order_list_grid_item, parent, false);
        return new ProductViewHolder(binding);
    }

    /**
     * The price text is set from String.valueOf rather than a localized resource.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        OrderProduct product = items.get(position);
        holder.binding.setProduct(product);
        // Every holder is marked non-recyclable, so rows are not reused from the pool.
        holder.setIsRecyclable(false);
        holder.binding.executePendingBindings();
        // The campaign highlight and the card click are applied only when the user holds the
        // campaign view permission that matches this order type.
        if (CollectionUtils.hasItems(product.getCampaigns())) {
            // looks if the user has permission to see campaigns
            if ((distributorOrder && PermissionUtils.hasPermission(context, ViewPermission.VIEW_DISTRIBUTOR_CAMPAIGN)) ||
                    (!distributorOrder && PermissionUtils.hasPermission(context, ViewPermission.VIEW_CUSTOMER_CAMPAIGN))) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.color_cornered_background);
                holder.binding.cardProduct.setBackground(drawable);
                holder.binding.ivCampaign.setVisibility(View.VISIBLE);
                // setting on click listener
                holder.binding.cardProduct.setOnClickListener(view -> onCardClick(product, view));
            }

        } else {
            // Products without campaigns get the campaign background and icon cleared.
            holder.binding.cardProduct.setBackground(null);
            holder.binding.ivCampaign.setVisibility(View.GONE);

        }
        // declared price of each unit:
        // the distributor price for distributor orders, otherwise the customer price
        double priceDeclared = distributorOrder ? product.getDistributorPrice() : product.getCustomerPrice();
        // The price is shown raw, so 10 becomes "10.0" and 12.5 becomes "12.5".
        holder.binding.setDeclaredPrice(String.valueOf(priceDeclared));
        // loading product image from the url
        Picasso.get().load(CollectionUtils.getImageUrl(PricingHelper.getImagePath(product))).
                placeholder(R.drawable.ic_product_order).
                error(R.drawable.baseline_sync_problem_24).
                transform(new ImageResizeOptions(4, 0, ImageResizeOptions.ResizeMode.ALL)).
                into(holder.binding.ivProduct);
        // adding quantity
        Double quantity = quantities.get(product.getId());
        // This is null for a product that never had a quantity entered.
        holder.binding.setQuantity(quantity);
        // setting the on click listener for the item view
        holder.binding.getRoot().setOnClickListener(view -> onQuantityClick(product, holder, view));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ProductFilter();
        }
        return filter;
    }

    /**
     * is called when user clicks the card
     * Note: the card will be clickable only if it has campaign (offer).
     * The user should have permission to view campaigns
     *
     * @param clickedProduct the clicked product
     * @param cardView       the clicked card view
     */
    private void onCardClick(OrderProduct clickedProduct, View cardView) {
        // A card click only reports the selection. cardView is not read.
        notifySelection(clickedProduct);
    }

    /**
     * is called when the {@link OrderProduct} is selected
     *
     * @param product the selected {@link OrderProduct}
     */
    private void notifySelection(OrderProduct product) {
        // Nothing happens without a selection listener or a product.
        if (selectionListener == null || product == null) return;
        selectionListener.onItemSelected(product.getId());
    }

    /**
     * is called when the item is clicked. This will open an enter quantity dialog
     *
     * @param clickedProduct the clicked product
     * @param holder         the view holder of the clicked item
     * @param view           the clicked view
     */
    private void onQuantityClick(OrderProduct clickedProduct, ProductViewHolder holder, View view) {
        showQuantityDialog(clickedProduct, holder.binding);
    }

    /**
     * shows the quantity dialog
     *
     * @param product the {@link OrderProduct} that the quantity is entered for
     * @param binding the item view binding
     */
    private void showQuantityDialog(OrderProduct product, ProductOrderListGridItemBinding binding) {
        // creating edit text
        EditText editText = new EditText(context);
        ProductDTO productDTO = ProductMapper.toProductDTO(product);
        String unitName = PricingHelper.getUnitName(productDTO, distributorOrder, dealerOrder);
        // if the order quantity is integer only or unit type then allow user to enter integer
        boolean integerOnly = integerQuantityOnly || CollectionUtils.isSameText(unitName, UnitType.UNIT.getName());
        // Integer-only input drops the decimal flag. For a UNIT product, the keyboard rejects
        // "2.5".
        int inputType = integerOnly ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        editText.setInputType(inputType);
        Double quantity = quantities.get(product.getId());
        if (quantity != null) {
            // The field is prefilled with the current quantity, and select-all lets typing replace
            // it.
            editText.setText(UiUtils.formatNumber(context, quantity));
        }
        editText.selectAll();
        // creating a layout
        LinearLayout layout = new LinearLayout(context);
        // These padding values are raw pixels, not dp.
        layout.setPadding(64, 32, 64, 16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(params);
        layout.addView(editText);
        // creating the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(product.getName()).
                setMessage(R.string.order_product_list_grid_enter_quantity).
                setView(layout).
                setPositiveButton(android.R.string.ok, (dialog, which) -> onQuantityEntered(editText, product, binding, dialog, which)).
                setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * is called when user enters a quantity and clicks the ok button
     *
     * @param editText the entered quantity text field
     * @param product  the {@link OrderProduct} which quantity is entered for
     * @param binding  the item view binding
     * @param dialog   the dialog
     * @param which    the selected button position
     */
    private void onQuantityEntered(EditText editText, OrderProduct product, ProductOrderListGridItemBinding binding, DialogInterface dialog, int which) {
        // Empty or non-numeric text parses as 0, which removes the product from the order. For
        // example, "abc" becomes 0.
        String value = editText.getText().toString().trim();
        double quantity = 0;
        try {
            quantity = Double.parseDouble(value);
        } catch (NumberFormatException exception) {
            // invalid input is treated as zero
        }
        // updating the holder
        quantities.put(product.getId(), quantity);
        // 0 is stored in quantities rather than removed. A negative entry such as -3 is stored as
        // is, while updateOrderDetail treats it like zero.
        binding.setQuantity(quantity);
        // updating the order details list
        updateOrderDetail(ProductMapper.toProductDTO(product), quantity);
    }

    /**
     * sets {@link #allItems} field and triggers update on {@link #items}
     *
     * @param allItems the list of {@link OrderProduct}s
     */
    public void setAllItems(List<OrderProduct> allItems) {
        // A null list becomes empty. Setting the items shows the full list and drops any active
        // filter result.
        if (allItems == null) allItems = new ArrayList<>();
        this.allItems = allItems;
        setItems(this.allItems);
    }

    /**
     * set order details
     *
     * @param orderDetails the order details
     */
    public void setOrderDetails(List<OrderDetailsBaseDTO> orderDetails) {
        // The list is kept by reference, so updateOrderDetail edits the caller's list.
        this.orderDetails = orderDetails == null ? new ArrayList<>() : orderDetails;
    }

    /**
     * set quantities
     *
     * @param quantities the quantities
     */
    public void setQuantities(HashMap<Long, Double> quantities) {
        // The map is kept by reference, so entered quantities are written into the caller's map.
        this.quantities = quantities == null ? new HashMap<>() : quantities;
    }

    /**
     * set totals
     *
     * @param totals the totals
     */
    public void setTotals(HashMap<Long, Double> totals) {
        // The map is kept by reference, so totals computed here appear in the caller's map.
        this.totals = totals == null ? new HashMap<>() : totals;
    }

    /**
     * sets items
     *
     * @param items the items
     */
    private void setItems(List<OrderProduct> items) {
        // Every call redraws the whole grid.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }
}
