/*
 * Backs an Android list of ProductDTO rows, picking each row's label from the current
 * MarketFilterState and narrowing rows with a scored text search. The constructor keeps the given
 * list as both the shown list and the full list. ProductFuzzyFilter scores every item of the full
 * list and sorts the hits, and publishResults then swaps only the shown list, so getCount, getItem
 * and getView read the latest result while the full list stays whole. setFilterSettings does not
 * refresh rows itself, so it takes effect only on rows drawn after it is called.
 */
package product.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.ScoreAccumulator;
import app.helpers.PricingHelper;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ProductDTO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.ScoredDistributor;

import ui.model.MarketFilterState;

import utils.CollectionUtils;
import utils.CircleTransform;

public class ProductArrayAdapter extends ArrayAdapter<ProductDTO> {
  private Context context;
  /**
   * Rows currently shown; publishResults replaces this list and getCount, getItem and getView read
   * it.
   */
  private List<ProductDTO> items;
  /**
   * Full list that every search starts from; it is never reassigned after construction.
   */
  private List<ProductDTO> allItems;
  private LayoutInflater inflater;
  private ProductFuzzyFilter filter;
  private MarketFilterState filterSettings;

  public ProductArrayAdapter(Context context, List<ProductDTO> items) {
    super(context, R.layout.listitem_product, items);
    this.context = context;
    this.items = items;
    // Both fields point to the same list at first; filtering later reassigns only items, so
    // allItems keeps every product.
    this.allItems = this.items;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (this.items == null) {
      this.items = this.allItems = new ArrayList<>();
    }
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public ProductDTO getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The row position doubles as the id, so a row's id changes whenever filtering reorders the
    // list.
    return position;
  }

  @Override
  public Filter getFilter() {
    // Created on first use and then reused, so there is one filter per adapter.
    if (filter == null) {
      filter = new ProductFuzzyFilter();
    }
    return filter;
  }

  public void setFilterSettings(MarketFilterState filterSettings) {
    this.filterSettings = filterSettings;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ProductRowHolder holder = null;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.listitem_product, null);
      holder = new ProductRowHolder();
      holder.image = (ImageView) convertView.findViewById(R.id.iv_product);
      holder.name = (TextView) convertView.findViewById(R.id.tv_product_name);
      holder.code = (TextView) convertView.findViewById(R.id.tv_product_code);
      convertView.setTag(holder);
    } else {
      holder = (ProductRowHolder) convertView.getTag();
    }
    ProductDTO row = getItem(position);
    // reset view
    holder.name.setVisibility(View.GONE);
    // Recycled rows keep the visibility left by the row shown before, so all three views are
    // hidden first and shown again only as this row needs.
    holder.code.setVisibility(View.GONE);
    holder.image.setVisibility(View.GONE);
    String name = null;
    String code = null;
    if (row != null) {
      // The label depends on which filter levels are set. With no region it is the product line
      // name. With a region but no distributor it is the brand. With a distributor but no market
      // it is the group. With a market and a channel it is the product name and code, with the
      // image. With a market but no channel it is the product type name. Example: region and
      // distributor set, market null gives the group name.
      if (filterSettings != null && filterSettings.region() != null) {
        if (filterSettings.distributor() == null) {
          name = row.getProductBrand() != null ? row.getProductBrand().getName() : null;
        } else if (filterSettings.market() == null) {
          name = row.getProductGroup() != null ? row.getProductGroup().getName() : null;
        } else if (filterSettings.channel() != null) {
          name = row.getName();
          code = row.getCode();
          holder.image.setVisibility(View.VISIBLE);
        } else {
          name = row.getProductType() != null ? row.getProductType().getProductTypeName() : null;
        }
      } else {
        name = row.getProductLine() != null ? row.getProductLine().getName() : null;
      }
      // display name
      if (name != null && name.length() > 0) {
        holder.name.setVisibility(View.VISIBLE);
        holder.name.setText(String.format("%s", name));
      }
      // display code
      if (code != null && code.length() > 0) {
        holder.code.setVisibility(View.VISIBLE);
        holder.code.setText(
            String.format(
                convertView.getResources().getString(R.string.product_code_tv), code));
      }
      // set icon
      holder.image.setImageResource(R.drawable.ic_product);
      // get image URL
      String image = PricingHelper.getImagePath(row);
      image = CollectionUtils.toUrl(image);
      Picasso.get().load(image)
          .placeholder(context.getResources().getDrawable(R.drawable.ic_product))
          .error(context.getResources().getDrawable(R.drawable.ic_product))
          .transform(new CircleTransform())
          .into(holder.image);
    }
    return convertView;
  }

  class ProductRowHolder {
    ImageView image;
    TextView name;
    TextView code;
  }

  public class ProductFuzzyFilter extends Filter {
    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
      FilterResults filterResults = new FilterResults();
      if (charSequence != null && charSequence.length() != 0) {
        List<ScoredDistributor<ProductDTO>> tempList = new ArrayList<>();
        // Splits on single spaces only, so "soap  bar" also yields an empty word between the two
        // spaces.
        String[] query = charSequence.toString().split(" ");
        for (ProductDTO product : allItems) {
          double score = score(product, query);
          // Only products that score above zero are kept; they are then sorted by
          // ScoredDistributor's natural order and unwrapped back to ProductDTO.
          if (CollectionUtils.isGreater(score, 0.0)) {
            tempList.add(new ScoredDistributor<>(product, score));
          }
        }
        Collections.sort(tempList);
        List<ProductDTO> tmpProducts = ScoreAccumulator.collectValues(tempList);
        filterResults.values = tmpProducts;
        filterResults.count = tmpProducts.size();
      } else {
        // An empty or null query restores the full list object itself, not a copy.
        filterResults.values = allItems;
        filterResults.count = allItems.size();
      }

      return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
      // Runs on the UI thread; a null result falls back to an empty list, so getCount never sees
      // null.
      items = (List<ProductDTO>) filterResults.values;
      if (items == null) {
        items = new ArrayList<>();
      }
      notifyDataSetChanged();
    }

    private double score(ProductDTO product, String[] query) {
      // A fresh accumulator for each product keeps scores from carrying over between products; a
      // null product adds nothing and gets the accumulator's starting total.
      ScoreAccumulator sa = new ScoreAccumulator(query);
      if (product != null) {
        sa.addScore(product.getName(), product.getCode());
      }
      return sa.getTotal();
    }
  }
}
