/*
 * Shows three order-versus-delivery summaries for the 30 days up to today, one text block each for
 * brand, SKU and user. onCreateView builds the sections and starts all three loads at once with
 * the same from and to dates. Each reply comes back through onResponse, which turns its rows into
 * "name: ordered / delivered" lines and picks the section by the reply's request code. The replies
 * can arrive in any order, since each one writes only its own section.
 */
package app.report.orderdelivery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.OrderVsDeliveryByBrandDto;
import com.dalveno.generic.dto.OrderVsDeliveryByBrandRequest;
import com.dalveno.generic.dto.OrderVsDeliveryBySkuDto;
import com.dalveno.generic.dto.OrderVsDeliveryBySkuRequest;
import com.dalveno.generic.dto.OrderVsDeliveryByUserDto;
import com.dalveno.generic.dto.OrderVsDeliveryByUserRequest;

import java.time.LocalDate;
import java.util.List;

import loader.ApiResponse;
import loader.ResponseListener;

/**
 * The order versus delivery report of the last 30 days: one section each by brand, by SKU and by
 * user, each row "name: ordered / delivered".
 */
public class OrderVsDeliveryTabHolderFragment extends Fragment implements ResponseListener {
    /**
     * The row text views of the three sections, filled by onResponse; the headings are not kept.
     */
    private TextView byBrand, bySku, byUser;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        byBrand = section(column, R.string.order_vs_delivery_by_brand);
        bySku = section(column, R.string.order_vs_delivery_by_sku);
        byUser = section(column, R.string.order_vs_delivery_by_user);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(column);
        // Both ends are yyyy-MM-dd strings from LocalDate.toString: the day 30 days before today,
        // and today itself.
        String from = LocalDate.now().minusDays(30).toString(), to = LocalDate.now().toString();
        new OrderVsDeliveryByBrandTask(getContext(), this).load(new OrderVsDeliveryByBrandRequest(from, to));
        new OrderVsDeliveryBySkuTask(getContext(), this).load(new OrderVsDeliveryBySkuRequest(from, to));
        new OrderVsDeliveryByUserTask(getContext(), this).load(new OrderVsDeliveryByUserRequest(from, to));
        return scroll;
    }

    /**
     * Adds a heading and an empty rows view below it, and returns the rows view for onResponse to
     * fill; the bottom padding of 24 px separates it from the next heading.
     */
    private TextView section(LinearLayout column, int title) {
        TextView heading = new TextView(column.getContext());
        heading.setText(title);
        heading.setTextAppearance(android.R.style.TextAppearance_Medium);
        TextView rows = new TextView(column.getContext());
        rows.setPadding(0, 0, 0, 24);
        column.addView(heading);
        column.addView(rows);
        return rows;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Non-list data, such as an error reply, is ignored. So is a reply that arrives after the
        // view is gone, since the section views would no longer be shown.
        if (!(response.getData() instanceof List) || getView() == null) return;
        StringBuilder text = new StringBuilder();
        // Rows of any other type are skipped; an empty list still sets the chosen section to blank
        // text.
        for (Object row : (List<?>) response.getData()) {
            if (row instanceof OrderVsDeliveryByBrandDto) {
                OrderVsDeliveryByBrandDto dto = (OrderVsDeliveryByBrandDto) row;
                line(text, dto.getBrandName(), dto.getOrderQuantity(), dto.getDeliveryQuantity());
            } else if (row instanceof OrderVsDeliveryBySkuDto) {
                OrderVsDeliveryBySkuDto dto = (OrderVsDeliveryBySkuDto) row;
                line(text, dto.getProductName(), dto.getOrderQuantity(), dto.getDeliveryQuantity());
            } else if (row instanceof OrderVsDeliveryByUserDto) {
                OrderVsDeliveryByUserDto dto = (OrderVsDeliveryByUserDto) row;
                line(text, dto.getUserName(), dto.getOrderQuantity(), dto.getDeliveryQuantity());
            }
        }
        Integer code = response.getRequestCode();
        // The brand and SKU codes pick their own sections; any other code, including the user
        // task's, fills the user section.
        TextView target = OrderVsDeliveryByBrandTask.requestId.equals(code) ? byBrand
                : OrderVsDeliveryBySkuTask.requestId.equals(code) ? bySku : byUser;
        // trim drops the newline that ends the last line.
        target.setText(text.toString().trim());
    }

    /**
     * Formats one row through the order_vs_delivery_row string, with name, ordered and delivered
     * as its arguments, and ends it with a newline.
     */
    private void line(StringBuilder text, String name, Double ordered, Double delivered) {
        text.append(getString(R.string.order_vs_delivery_row, name, ordered, delivered)).append('\n');
    }
}
