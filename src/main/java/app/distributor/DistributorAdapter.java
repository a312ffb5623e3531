/*
 * Shows distributors in a list with a search filter that ranks matches. The adapter keeps the full
 * list and a displayed list; getItem, getCount and getView read only the displayed list, and
 * DistributorFilter replaces it. performFiltering scores each distributor's name and code against
 * the query's space-separated words through ScoreAccumulator, keeps those scoring above zero and
 * sorts them. publishResults then swaps in the displayed list and refreshes the view. An empty
 * query shows the full list again.
 */
package app.distributor;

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
import com.dalveno.generic.dto.DistributorDTO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.ScoredDistributor;
import utils.CircleTransform;
import utils.CollectionUtils;
import util.UiUtils;

public class DistributorAdapter extends ArrayAdapter<DistributorDTO> {

    /**
     * allItems is the source the filter always searches; displayedItems is where rows come from,
     * and it points to allItems until a filter result replaces it.
     */
    private List<DistributorDTO> allItems;
    private List<DistributorDTO> displayedItems;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private DistributorFilter distributorFilter;

    class DistributorViewHolder{
        ImageView imageView;
        TextView nameView;
        TextView codeView;
        TextView typeView;
    }

    public DistributorAdapter(Context ctx, List<DistributorDTO> distributorDTOList) {
        super(ctx, R.layout.listitem_distributor, distributorDTOList);
        this.context = ctx;
        this.allItems = distributorDTOList;
        // Both start as the same list, so with no filtering applied the rows show the list as
        // passed in.
        this.displayedItems = allItems;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes one empty list shared by both fields, so getCount returns 0 instead
        // of failing.
        if(this.displayedItems == null) {
            this.displayedItems = this.allItems = new ArrayList<>();
        }
    }

    @Override
    public DistributorDTO getItem(int position) {
        return this.displayedItems.get(position);
    }

    @Override
    public int getCount() {
        return this.displayedItems.size();
    }

    @Override
    public Filter getFilter() {
        if(distributorFilter == null) {
            distributorFilter = new DistributorFilter();
        }
        return distributorFilter;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the displayed list, so they change when filtering reorders the
        // rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DistributorViewHolder holder = null;
        // A new row is inflated and its views are looked up once; recycled rows get the same
        // holder back from the tag.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.listitem_distributor, null);

            holder = new DistributorViewHolder();
            holder.imageView = convertView.findViewById(R.id.iv_distributor);
            holder.nameView = convertView.findViewById(R.id.tv_distributor_name);
            holder.codeView = convertView.findViewById(R.id.tv_distributor_code);
            holder.typeView = convertView.findViewById(R.id.tv_distributor_type);

            convertView.setTag(holder);
        }
        else {
            holder = (DistributorViewHolder) convertView.getTag();
        }

        DistributorDTO distributorDTO = getItem(position);

        // Every field is hidden and the icon reset first, because a recycled row still shows the
        // previous distributor; a field is shown again only if this distributor has a non-blank
        // value for it.
        holder.nameView.setVisibility(View.GONE);
        holder.codeView.setVisibility(View.GONE);
        holder.typeView.setVisibility(View.GONE);
        holder.imageView.setImageResource(R.drawable.ic_distributor);

        if (distributorDTO != null) {
            if (CollectionUtils.isNotBlank(distributorDTO.getName())) {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(String.format("%s", distributorDTO.getName()));
            }
            if (CollectionUtils.isNotBlank(distributorDTO.getCode())) {
                holder.codeView.setVisibility(View.VISIBLE);
                String txt = convertView.getResources().getString(R.string.distributor_code_tv);
                holder.codeView.setText(String.format(txt, distributorDTO.getCode()));
            }
            // The type row needs both a type object and a non-blank type name.
            if(distributorDTO.getDistributorType() != null && CollectionUtils.isNotBlank(distributorDTO.getDistributorType().getName())) {
                holder.typeView.setVisibility(View.VISIBLE);
                String distributorType = distributorDTO.getDistributorType().getName();
                if (CollectionUtils.isNotBlank(distributorType)) {
                    holder.typeView.setText(UiUtils.formatResource(context, R.string.distributor_type_tv, distributorType));
                }
            }
            // Picasso crops the image to a circle and shows the default distributor icon while it
            // loads and if it fails.
            Picasso.get().load(CollectionUtils.getImageUrl(distributorDTO.getImage()))
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_distributor))
                    .error(context.getResources().getDrawable(R.drawable.ic_distributor))
                    .transform(new CircleTransform())
                    .into(holder.imageView);
        }

        return convertView;
    }

    public class DistributorFilter extends Filter {
        /**
         * A fresh accumulator is built for each distributor, so scores don't carry across items; a
         * null entry returns the untouched accumulator's total.
         */
        private double scoreMatch(DistributorDTO dto, String[] words) {
            ScoreAccumulator scoreAccumulator = new ScoreAccumulator(words);
            if (dto == null) return scoreAccumulator.getTotal();
            scoreAccumulator.addScore(dto.getName(), dto.getCode());
            return scoreAccumulator.getTotal();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults retVal = new FilterResults();
            List<?> results;
            // A null or empty query returns the full list itself, not a copy.
            if (constraint==null || constraint.length() == 0) {
                results = allItems;
                retVal.values = allItems;
            } else {
                List<ScoredDistributor<DistributorDTO>> scoredDistributors = new ArrayList<>();
                // Example: "ab cd" becomes the words "ab" and "cd", and each is scored against the
                // name and the code.
                final String[] words = constraint.toString().split(" ");
                for (DistributorDTO dto : DistributorAdapter.this.allItems) {
                    double score = scoreMatch(dto, words);
                    // Only distributors scoring above zero are kept.
                    if (CollectionUtils.isGreaterThan(score, 0.0)) {
                        ScoredDistributor<DistributorDTO> scoredDistributor = new ScoredDistributor<>(dto, score);
                        scoredDistributors.add(scoredDistributor);
                    }
                }
                // The order comes from ScoredDistributor's comparison; collectValues then takes
                // the distributors out in that order.
                Collections.sort(scoredDistributors);
                results = ScoreAccumulator.collectValues(scoredDistributors);
                retVal.values = results;
            }
            // count follows whichever list was chosen above.
            retVal.count = results.size();
            return retVal;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null result shows an empty list; notifyDataSetChanged makes the list re-read
            // getCount and getView from the new displayed list.
            displayedItems = (List<DistributorDTO>)results.values;
            if(displayedItems == null) {
                displayedItems = new ArrayList<>();
            }
            notifyDataSetChanged();
        }
    }
}
