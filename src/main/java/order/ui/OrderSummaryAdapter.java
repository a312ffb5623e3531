/*
 * Shows a list of order summaries in a RecyclerView, one data-bound row per summary. setItems
 * copies the given list into the adapter's own list, and setShowDetails sets a detail flag shared
 * by all rows; both redraw every row. On each bind the holder sets the item, joins users and
 * distributors into text, rebuilds the brand volume sub-rows and wires market and action clicks to
 * the listeners current at that moment. A listener set later reaches a row only when that row is
 * bound again.
 */
package order.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.OrderSummaryDTO;

import java.util.ArrayList;
import java.util.List;

import utils.CollectionUtils;

import databinding.AfmBrandWiseSummaryListItemBinding;
import databinding.AfmOrderSummaryListItemBinding;

public class OrderSummaryAdapter extends RecyclerView.Adapter<OrderSummaryAdapter.OrderSummaryViewHolder> {

    /**
     * This is the adapter's own copy of the data; setItems copies entries in, so later changes to
     * a caller's list do not reach the adapter.
     */
    private final List<OrderSummaryDTO> items = new ArrayList<>();
    @Nullable
    private OnActionClickListener actionListener;
    @Nullable
    private OnMarketClickListener marketListener;
    /**
     * One flag for all rows, passed to each row binding on bind.
     */
    private boolean showDetails;

    @NonNull
    @Override
    public OrderSummaryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        AfmOrderSummaryListItemBinding binding = AfmOrderSummaryListItemBinding.inflate(inflater, viewGroup, false);

        return new OrderSummaryViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderSummaryViewHolder orderSummaryViewHolder, int position) {
        OrderSummaryDTO item = items.get(position);

        orderSummaryViewHolder.bind(item, marketListener, actionListener, showDetails);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
        notifyDataSetChanged();
    }

    /**
     * A null list clears all rows. For example, passing three summaries after five leaves exactly
     * three rows, because the old entries are cleared first.
     */
    public void setItems(List<OrderSummaryDTO> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so rows already bound keep the listener captured at their last
     * bind.
     */
    public void setMarketListener(OnMarketClickListener marketListener) {
        this.marketListener = marketListener;
    }

    public void setActionListener(OnActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnActionClickListener {
        void onActionClick();
    }

    public interface OnMarketClickListener {
        void onMarketClick(Long marketId);
    }

    static class OrderSummaryViewHolder extends RecyclerView.ViewHolder {
        private final AfmOrderSummaryListItemBinding binding;

        public OrderSummaryViewHolder(@NonNull AfmOrderSummaryListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Click listeners are set again on every bind because holders are recycled. Each lambda
         * captures this item and these listeners, so a click reports the market of the row's
         * current item. A null item binds empty users, distributors and volumes.
         */
        public void bind(OrderSummaryDTO item, @Nullable OnMarketClickListener marketListener, @Nullable OnActionClickListener actionListener, boolean showDetails) {
            binding.setItem(item);
            binding.setShowDetails(showDetails);
            binding.layoutMarket.setOnClickListener(
                    v -> onMarketClicked(item, marketListener, v)
            );
            binding.layoutAction.setOnClickListener(
                    v -> onActionClicked(actionListener, v)
            );

            if (item != null) {
                bindUsers(item.getUsers());
                bindDistributors(item.getDistributors());
                bindBrandWiseVolumes(item.getBrandWiseVolumes());
            } else {
                bindUsers(null);
                bindDistributors(null);
                bindBrandWiseVolumes(null);
            }
        }

        /**
         * Does nothing when either the item or the listener is null.
         */
        private static void onMarketClicked(OrderSummaryDTO item, OnMarketClickListener listener, View v) {
            if (item == null || listener == null) return;
            listener.onMarketClick(item.getMarketId());
        }

        private static void onActionClicked(OnActionClickListener listener, View v) {
            if (listener == null) return;
            listener.onActionClick();
        }

        /**
         * Clears the text first so a recycled row does not keep the previous item's users when
         * this item has none. Each user becomes role, then " : ", then name; a role R and a name N
         * give "R : N".
         */
        private void bindUsers(List<OrderSummaryDTO.UserDTO> users) {
            binding.setUsers(null);
            if (users == null) return;
            List<CharSequence> rep = new ArrayList<>();
            for (OrderSummaryDTO.UserDTO u : users) {
                rep.add(
                        new StringBuilder().append(u.getRoleName()).append(" : ").append(u.getUserName())
                );
            }
            binding.setUsers(CollectionUtils.join(rep));
        }

        /**
         * Same clearing as for users; each entry is just the distributor name.
         */
        private void bindDistributors(List<OrderSummaryDTO.DistributorDTO> distributors) {
            binding.setDistributors(null);
            if (distributors == null) return;
            List<CharSequence> rep = new ArrayList<>();
            for (OrderSummaryDTO.DistributorDTO d : distributors) {
                rep.add(
                        new StringBuilder().append(d.getDistributorName())
                );
            }
            binding.setDistributors(CollectionUtils.join(rep));
        }

        private void bindBrandWiseVolumes(List<OrderSummaryDTO.BrandWiseVolumeDTO> volumes) {
            // Removes the sub-rows left by the row's previous item before adding new ones.
            binding.layoutBrandWiseVolumes.removeAllViews();
            if (!CollectionUtils.isNotEmpty(volumes)) return;

            // Finds the last non-null entry so that trailing nulls do not leave a separator on the
            // real last sub-row. For [A, B, null], lastIndex ends at 1, so A shows a separator and
            // B does not. Null entries are skipped and produce no sub-row.
            int lastIndex = volumes.size() - 1;
            while (lastIndex >= 0 && volumes.get(lastIndex) == null) lastIndex--;

            for (int index = 0; index < volumes.size(); index++) {
                OrderSummaryDTO.BrandWiseVolumeDTO item = volumes.get(index);
                if (item == null) continue;

                // Each sub-row is inflated without a parent and then added to the container, one
                // binding per brand volume.
                AfmBrandWiseSummaryListItemBinding listItemBinding =
                        DataBindingUtil.inflate(LayoutInflater.from(itemView.getContext()), R.layout.afm_brand_wise_summary_list_item, null, false);
                listItemBinding.setItem(item);
                binding.layoutBrandWiseVolumes.addView(listItemBinding.getRoot());

                // Every item except the last one shows the separator
                listItemBinding.setShowSeparator(index != lastIndex);

            }
        }
    }
}
