/*
 * Shows dealers in a list with name, code, type and a round image, and narrows and ranks them by
 * typed search words. The adapter keeps two lists: allDealers holds the full set given at
 * construction, and dealers holds the rows currently shown, which getCount and getItem read.
 * DealerFilter scores each dealer in allDealers against the search words, and its publishResults
 * swaps dealers for the ranked result before refreshing the view. An empty search restores the
 * full list.
 */
package dealer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.ScoreAccumulator;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DealerDTO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.CircleTransform;
import utils.CollectionUtils;
import util.UiUtils;

import model.ScoredDistributor;

public class DealerAdapter extends ArrayAdapter<DealerDTO> {
    private Context context;
    private List<DealerDTO> dealers;
    /**
     * Every search starts from this unfiltered list, which stays the same while dealers is
     * replaced by each filter result.
     */
    private List<DealerDTO> allDealers;
    private DealerFilter filter;
    private LayoutInflater inflater;

    public DealerAdapter(Context context, List<DealerDTO> dealers) {
        super(context, R.layout.listitem_dealer, dealers);
        this.context = context;
        this.dealers = dealers;
        this.allDealers = dealers;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes one shared empty list, so both fields point at the same instance and
        // getCount returns 0.
        if (this.dealers == null) {
            this.dealers = new ArrayList<DealerDTO>();
            this.allDealers = this.dealers;
        }
    }

    @Override
    public DealerDTO getItem(int position) {
        // Reads the filtered list rather than the superclass copy, so positions follow the latest
        // search result.
        return dealers.get(position);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new DealerFilter();
        }
        return filter;
    }

    @Override
    public int getCount() {
        return dealers.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so the same dealer gets a different id after a search
        // reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DealerViewHolder dealerViewHolder;
        // A row is inflated only when no recycled view is passed in. Its child views are looked up
        // once and kept in a DealerViewHolder stored as the view tag, which the else branch reads
        // back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_dealer, null);
            dealerViewHolder = new DealerViewHolder();
            dealerViewHolder.imageView = convertView.findViewById(R.id.iv_dealer);
            dealerViewHolder.nameView = convertView.findViewById(R.id.tv_dealer_name);
            dealerViewHolder.codeView = convertView.findViewById(R.id.tv_dealer_code);
            dealerViewHolder.typeView = convertView.findViewById(R.id.tv_dealer_type);
            convertView.setTag(dealerViewHolder);
        } else {
            dealerViewHolder = (DealerViewHolder) convertView.getTag();
        }
        DealerDTO dealer = getItem(position);
        // Name, code, type and image are reset before binding, because a recycled row still holds the
        // previous dealer's values.
        dealerViewHolder.nameView.setVisibility(View.GONE);
        dealerViewHolder.codeView.setVisibility(View.GONE);
        dealerViewHolder.typeView.setVisibility(View.GONE);
        dealerViewHolder.imageView.setImageResource(R.drawable.ic_dealer);
        if (dealer != null) {
            if (CollectionUtils.hasText(dealer.getName())) {
                dealerViewHolder.nameView.setVisibility(View.VISIBLE);
                dealerViewHolder.nameView.setText(String.format("%s", dealer.getName()));
            }
            if (CollectionUtils.hasText(dealer.getCode())) {
                dealerViewHolder.codeView.setVisibility(View.VISIBLE);
                // The resource string is a format pattern that receives the dealer code as its
                // argument.
                String generic_code_tv = convertView.getResources().getString(R.string.dealer_code_tv);
                dealerViewHolder.codeView.setText(String.format(generic_code_tv, dealer.getCode()));
            }

            // The type line appears only when the dealer has a type object and that type's name
            // has text.
            if (dealer.getDealerType() != null) {
                String dealerType = dealer.getDealerType().getName();
                if (CollectionUtils.hasText(dealerType)) {
                    dealerViewHolder.typeView.setVisibility(View.VISIBLE);
                    dealerViewHolder.typeView.setText(UiUtils.getFormattedString(context, R.string.dealer_type_tv, dealerType));
                }
            }
            // download and show image
            Picasso.get().load(CollectionUtils.getImageUrl(dealer.getImage())).
                    placeholder(getContext().getResources().getDrawable(R.drawable.ic_dealer)).
                    error(getContext().getResources().getDrawable(R.drawable.ic_dealer)).
                    transform(new CircleTransform()).
                    into(dealerViewHolder.imageView);
        }
        return convertView;
    }

    class DealerViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView codeView;
        TextView typeView;
    }

    public class DealerFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<DealerDTO> sortedList;
            // Android runs performFiltering on a worker thread, so this method only builds a
            // result and leaves the shown list to publishResults.
            if (constraint != null && constraint.length() != 0) {
                List<ScoredDistributor<DealerDTO>> scoredDistributors = new ArrayList<>();
                String stringNormalised = constraint.toString();
                // Splitting on single spaces turns "abc 12" into the words "abc" and "12", and two
                // spaces in a row also yield an empty word. Each dealer is scored against the
                // words, and only scores above zero are kept. The kept entries are sorted by
                // ScoredDistributor's ordering and then unwrapped back into dealers.
                String[] parts = stringNormalised.split(" ");
                for (DealerDTO dealerDTO : allDealers) {
                    double score = computeScore(dealerDTO, parts);
                    if (CollectionUtils.isGreater(score, 0.0)) {
                        scoredDistributors.add(new ScoredDistributor<>(dealerDTO, score));
                    }
                }
                Collections.sort(scoredDistributors);
                sortedList = ScoreAccumulator.collectValues(scoredDistributors);
                filterResults.values = sortedList;
            } else {
                // The result is the allDealers list itself, not a copy.
                filterResults.values = allDealers;
                sortedList = allDealers;
            }
            filterResults.count = sortedList.size();
            return filterResults;
        }

        private double computeScore(DealerDTO dealerDTO, String[] words) {
            // The score is built only from the dealer's name and code, and a null dealer gets the
            // accumulator's total with nothing added.
            ScoreAccumulator scoreAccumulator = new ScoreAccumulator(words);
            if (dealerDTO != null) {
                scoreAccumulator.addScore(dealerDTO.getName(), dealerDTO.getCode());
            }
            return scoreAccumulator.getTotal();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // Runs on the main thread, and a null result becomes an empty list so getCount never
            // sees null.
            dealers = (List<DealerDTO>) filterResults.values;
            if (dealers == null) dealers = new ArrayList<DealerDTO>();
            notifyDataSetChanged();
        }
    }
}
