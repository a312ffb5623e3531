/*
 * Base for the order summary tabs. It builds a ListView in code, then, once the view exists,
 * fetches the activity-scoped OrderSummaryViewModel and calls the subclass's observe, which
 * registers one or more LiveData lists through show. The latest value of each list is kept per
 * LiveData in registration order, and every update rebuilds the whole adapter from all lists, so
 * rows follow the order in which show was called. The rows list mirrors the adapter position for
 * position, which is how a click reaches onRowClick with the report object rather than its text.
 * line turns each known report type into the shared summary line and is also used by subclasses
 * for their dialogs.
 */
package app.ordersummary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.RetailerOrderByBrandDto;
import com.dalveno.generic.dto.RetailerOrderOfCollectorBySkuDTO;
import com.dalveno.generic.dto.microservice.OrderAmountOfProductByRetailerDto;
import com.dalveno.generic.dto.microservice.RetailerOrderByCollectorDto;
import com.dalveno.generic.dto.microservice.RetailerOrderByProductDto;
import com.dalveno.generic.dto.microservice.RetailerOrderByRetailerDto;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.SummaryItem;
import util.UiUtils;

/**
 * A tab of the order summary: the lines of the activity's OrderSummaryViewModel lists it shows, one
 * row each ("name: count or quantity, amount"), list after list.
 */
public abstract class SummaryTabFragment extends Fragment {
    /**
     * Null until onViewCreated; scoped to the activity, so every tab reads the same instance and
     * filter.
     */
    protected OrderSummaryViewModel viewModel;
    /**
     * Keyed by the LiveData itself; a LinkedHashMap keeps the order show was called in, and a null
     * value marks a list that has not delivered yet.
     */
    private final Map<LiveData<?>, List<?>> sections = new LinkedHashMap<>();
    /**
     * Holds the objects behind the adapter's strings, so index i here matches item i of the
     * adapter.
     */
    private final List<Object> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /** Calls show for each list the tab shows. */
    protected abstract void observe();

    /** A tap on a row; nothing by default. */
    protected void onRowClick(Object row) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        list.setId(R.id.order_summary_list);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // position is an adapter index, valid here only because show rebuilds rows and the adapter
        // together.
        list.setOnItemClickListener((parent, view, position, id) -> onRowClick(rows.get(position)));
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(OrderSummaryViewModel.class);
        // Runs after viewModel is set just above, because subclasses' observe reads it.
        observe();
    }

    protected <T> void show(LiveData<List<T>> data) {
        // Reserves the section's place before its first value arrives, so it keeps its order even
        // if a list registered later delivers first.
        sections.put(data, null);
        data.observe(getViewLifecycleOwner(), list -> {
            // Replaces this section's rows; a null list empties the section, as the loop below
            // skips it.
            sections.put(data, list);
            rows.clear();
            adapter.clear();
            // Every update rebuilds all sections: lists of 3 and 2 rows always give 5 rows with
            // the first list's rows first, whichever list changed.
            for (List<?> section : sections.values()) {
                if (section == null) continue;
                for (Object row : section) {
                    rows.add(row);
                    adapter.add(line(requireContext(), row));
                }
            }
        });
    }

    /** A report line as a row shows it. */
    public static String line(Context context, Object row) {
        // An unknown row type, or a missing brand, product, customer or collector, leaves the name
        // null and the figures at zero, and the line is still formatted.
        String name = null;
        double count = 0;
        double amount = 0;
        if (row instanceof SummaryItem) {
            name = ((SummaryItem) row).getName();
            count = ((SummaryItem) row).getCount();
            amount = ((SummaryItem) row).getAmount();
        } else if (row instanceof RetailerOrderByBrandDto) {
            RetailerOrderByBrandDto dto = (RetailerOrderByBrandDto) row;
            name = dto.getBrand() == null ? null : dto.getBrand().getName();
            count = dto.getQuantity();
            amount = dto.getAmount();
        } else if (row instanceof RetailerOrderByProductDto) {
            RetailerOrderByProductDto dto = (RetailerOrderByProductDto) row;
            name = dto.getProduct() == null ? null : dto.getProduct().getName();
            count = dto.getQuantity();
            amount = dto.getAmount();
        } else if (row instanceof RetailerOrderByRetailerDto) {
            RetailerOrderByRetailerDto dto = (RetailerOrderByRetailerDto) row;
            name = dto.getCustomer() == null ? null : dto.getCustomer().getCustomerName();
            // For retailers and collectors the middle figure is an order count; for the other
            // types it is a quantity.
            count = dto.getOrderCount();
            amount = dto.getAmount();
        } else if (row instanceof RetailerOrderByCollectorDto) {
            RetailerOrderByCollectorDto dto = (RetailerOrderByCollectorDto) row;
            name = dto.getCollector() == null ? null : dto.getCollector().getName();
            count = dto.getOrderCount();
            amount = dto.getAmount();
        } else if (row instanceof RetailerOrderOfCollectorBySkuDTO) {
            RetailerOrderOfCollectorBySkuDTO dto = (RetailerOrderOfCollectorBySkuDTO) row;
            name = dto.getCollector() == null ? null : dto.getCollector().getName();
            count = dto.getQuantity();
            amount = dto.getAmount();
        } else if (row instanceof OrderAmountOfProductByRetailerDto) {
            OrderAmountOfProductByRetailerDto dto = (OrderAmountOfProductByRetailerDto) row;
            name = dto.getProduct() == null ? null : dto.getProduct().getName();
            count = dto.getQuantity();
            amount = dto.getAmount();
        }
        // The count gets thousands grouping and at most two decimals; in an English locale, 1234.5
        // shows as "1,234.5" and 3.0 as "3". The amount is formatted by UiUtils.
        return context.getString(R.string.order_summary_line, name, new DecimalFormat("#,##0.##").format(count),
                UiUtils.formatAmount(amount));
    }
}
