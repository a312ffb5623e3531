/*
 * One fragment serves both adding and editing. Whether the ALVIRO_ID argument is present decides
 * the layouts, whether a customer spinner exists and which presenter submit uses. Customers are
 * read at once from CustomerRepository. Reasons and the stored return come back later through
 * onResponse, and products through observed LiveData. Each arrival calls fill, which acts only
 * once every piece it needs is present, so arrival order does not matter.
 */
package app.alviro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.sync.CustomerRepository;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.AlviRoAddRequest;
import com.dalveno.generic.dto.AlviRoDetailsDTO;
import com.dalveno.generic.dto.AlviRoEditRequest;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.dalveno.generic.dto.ReturnReasonDTO;
import com.dalveno.generic.ui.productReturn.ReturnAddActivity;

import java.util.ArrayList;
import java.util.List;

import entity.OrderProduct;
import loader.ApiResponse;
import loader.ResponseListener;
import repository.OrderRepository;
import returns.reason.ReturnReasonListPresenter;

/**
 * The customer return form (dest_retailer_return_form): a customer, a reason and a quantity per
 * stored product, added through AlviRoAddPresenter; given ALVIRO_ID, that return's reason and
 * quantities (AlviRoDetailsPresenter), edited through AlviRoEditPresenter. A saved return goes back
 * to the list.
 */
public class RetailerReturnFormFragment extends Fragment implements ResponseListener {
    /**
     * Null in add mode; set once in onCreateView.
     */
    private Long alviRoId;
    /**
     * Bound only in add mode and stays null when editing.
     */
    private Spinner customerSpinner;
    private Spinner reasonSpinner;
    private LinearLayout rows;
    /**
     * The loaded return in edit mode. It stays null in add mode, which keeps fill from doing
     * anything.
     */
    private AlviRoDetailsDTO stored;
    /**
     * Index matches the customer spinner's positions.
     */
    private final List<CustomerDTO> customers = new ArrayList<>();
    private final List<ReturnReasonDTO> reasons = new ArrayList<>();
    /**
     * Parallel to quantities: row i edits products at index i.
     */
    private final List<OrderProduct> products = new ArrayList<>();
    private final List<EditText> quantities = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Checks for the key first, so a missing argument yields null rather than getLong's 0.
        alviRoId = getArguments() != null && getArguments().containsKey("ALVIRO_ID") ? getArguments().getLong("ALVIRO_ID") : null;
        View root = DataBindingUtil.inflate(inflater, alviRoId == null ? R.layout.retailer_return_add_fragment
                : R.layout.retailer_return_edit_fragment, container, false).getRoot();
        reasonSpinner = root.findViewById(R.id.spinner_reason);
        rows = root.findViewById(R.id.layout_products);
        root.findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
        if (alviRoId == null) {
            customerSpinner = root.findViewById(R.id.spinner_customer);
            List<String> names = new ArrayList<>();
            for (CustomerDTO customer : new CustomerRepository(requireContext()).getAll()) {
                customers.add(customer);
                names.add(customer.getCustomerName());
            }
            customerSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, names));
        } else {
            new AlviRoDetailsPresenter(requireContext(), this).loadAlviRo(alviRoId);
        }
        new ReturnReasonListPresenter(requireContext(), this).loadReturnReasons(true);
        OrderRepository.getInstance(((DalveNoApplication) requireContext().getApplicationContext()).getDatabase())
                .getOrderProducts().observe(getViewLifecycleOwner(), list -> {
                    // Rows are built once, from the first emission that has products. An empty
                    // first emission builds nothing, and later emissions change nothing on screen.
                    if (!quantities.isEmpty()) return;
                    for (OrderProduct product : list) {
                        // The row's root view is cast straight to EditText, so the item layouts
                        // must have an EditText as their root.
                        EditText quantity = (EditText) DataBindingUtil.inflate(inflater, alviRoId == null
                                ? R.layout.retailer_return_add_product_item : R.layout.retailer_return_edit_product_item, rows, true).getRoot();
                        quantity.setHint(product.getName());
                        products.add(product);
                        quantities.add(quantity);
                    }
                    // Covers the case where the reasons and the stored return arrived before the
                    // products.
                    fill();
                });
        return root;
    }

    /** Once the return, its reasons and the product rows are all here, shows its reason and quantities. */
    private void fill() {
        // Returns until the stored return, the reasons and the rows are all present, so the
        // callers can run in any order.
        if (stored == null || reasons.isEmpty() || quantities.isEmpty()) return;
        for (int i = 0; i < reasons.size(); i++) {
            // There is no break, so with duplicate ids the last match wins; an unknown reason id
            // leaves the selection unchanged.
            if (reasons.get(i).getId().equals(stored.getReasonId())) reasonSpinner.setSelection(i);
        }
        for (ProductAndSerialDTO item : stored.getItems()) {
            for (int i = 0; i < products.size(); i++) {
                // Products not in the stored items stay blank, and stored items whose product has
                // no row are skipped.
                if (products.get(i).getId().equals(item.getProductId())) quantities.get(i).setText(String.valueOf(item.getQuantity()));
            }
        }
    }

    private void submit() {
        List<ProductAndSerialDTO> items = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            // Blank, unparsable, zero or negative entries are skipped. For example, "2.5" becomes
            // 2.5, while "abc" and "0" add no line. If every row is skipped, an empty list is
            // sent.
            String quantity = quantities.get(i).getText().toString().trim();
            if (quantity.isEmpty()) continue;
            double value;
            try {
                value = Double.parseDouble(quantity);
            } catch (NumberFormatException e) {
                continue;
            }
            if (value <= 0) continue;
            ProductAndSerialDTO line = new ProductAndSerialDTO();
            line.setProductId(products.get(i).getId());
            line.setQuantity(value);
            items.add(line);
        }
        // Reads the reason by spinner position, which relies on the spinner listing reasons in the
        // same order as the reasons list. With no reasons loaded, null is sent.
        Long reasonId = reasons.isEmpty() ? null : reasons.get(reasonSpinner.getSelectedItemPosition()).getId();
        if (alviRoId == null) {
            AlviRoAddRequest request = new AlviRoAddRequest();
            // Picks the customer by spinner position, which matches the customers index; with no
            // customers, null is sent.
            request.setCustomerId(customers.isEmpty() ? null : customers.get(customerSpinner.getSelectedItemPosition()).getId());
            request.setReasonId(reasonId);
            request.setItems(items);
            new AlviRoAddPresenter(requireContext(), this).addAlviRo(request);
        } else {
            AlviRoEditRequest request = new AlviRoEditRequest();
            request.setId(alviRoId);
            request.setReasonId(reasonId);
            request.setItems(items);
            new AlviRoEditPresenter(requireContext(), this).editAlviRo(request);
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Ignores replies that arrive after the fragment is detached.
        if (!isAdded()) return;
        Object data = response.getData();
        // Matches the reason list by request code, because only the code marks a List as reasons.
        if (ReturnReasonListPresenter.requestCode.equals(response.getRequestCode()) && data instanceof List) {
            ReturnAddActivity.showReasons(reasonSpinner, reasons, (List<?>) data);
            fill();
        } else if (data instanceof AlviRoDetailsDTO) {
            stored = (AlviRoDetailsDTO) data;
            fill();
        } else if (data instanceof Long) {
            NavHostFragment.findNavController(this).popBackStack();
        }
    }
}
