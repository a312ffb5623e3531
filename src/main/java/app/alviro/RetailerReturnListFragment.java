/*
 * Builds a one-column screen in code: a progress bar, a detail text, Edit and Add buttons, then
 * the list of returns. On creation it requests the return list. Tapping a row requests that
 * return's details. Both replies arrive in onResponse, which tells them apart by request code and
 * data type. The shared loading flag is set before each request and cleared on each reply. Edit
 * and Add both open the return form, and only Edit passes an id.
 */
package app.alviro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.AlviRoDetailsDTO;
import com.dalveno.generic.dto.AlviRoListRequest;
import com.dalveno.generic.dto.ProductAndSerialDTO;

import java.util.ArrayList;
import java.util.List;

import loader.ApiResponse;
import loader.ResponseListener;
import utils.NumberUtils;

/**
 * The signed-in user's retailer returns (AlviRoListPresenter), one row each; a row shows that
 * return's products and quantities (AlviRoDetailsPresenter). Add opens the return form
 * (dest_retailer_return_form) for a new return, Edit for the one shown. LoadingViewModel drives the
 * progress bar.
 */
public class RetailerReturnListFragment extends Fragment implements ResponseListener {
    /**
     * Filled in the same order as the adapter's rows, so a tapped row's position indexes the
     * matching return here.
     */
    private final List<AlviRoDetailsDTO> returns = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView details;
    private Button edit;
    /**
     * Null until a details reply arrives. Edit is hidden until then, so Edit always opens a shown
     * return.
     */
    private Long shownId;
    private LoadingViewModel loading;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        ProgressBar progress = new ProgressBar(inflater.getContext());
        details = new TextView(inflater.getContext());
        details.setPadding(24, 24, 24, 24);
        edit = new Button(inflater.getContext());
        edit.setText(R.string.retailer_return_edit);
        edit.setVisibility(View.GONE);
        edit.setOnClickListener(v -> openForm(shownId));
        Button add = new Button(inflater.getContext());
        add.setText(R.string.retailer_return_add);
        add.setOnClickListener(v -> openForm(null));
        ListView list = new ListView(inflater.getContext());
        list.setId(R.id.list);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            loading.setLoading(true);
            // The position is valid for returns because onResponse adds to returns and to the
            // adapter in the same loop.
            new AlviRoDetailsPresenter(getContext(), this).loadAlviRo(returns.get(position).getId());
        });
        column.addView(progress);
        column.addView(details);
        column.addView(edit);
        column.addView(add);
        column.addView(list);
        // The view model is scoped to the fragment but observed with the view's lifecycle, so the
        // observer goes away with the view.
        loading = new ViewModelProvider(this).get(LoadingViewModel.class);
        loading.getLoading().observe(getViewLifecycleOwner(), busy -> progress.setVisibility(Boolean.TRUE.equals(busy) ? View.VISIBLE : View.GONE));
        // Set before the request so the bar stays visible until onResponse clears it.
        loading.setLoading(true);
        new AlviRoListPresenter(getContext(), this).listRetailerReturns(new AlviRoListRequest());
        return column;
    }

    private void openForm(Long alviRoId) {
        Bundle args = new Bundle();
        // Without ALVIRO_ID, the form starts a new return.
        if (alviRoId != null) args.putLong("ALVIRO_ID", alviRoId);
        NavHostFragment.findNavController(this).navigate(R.id.dest_retailer_return_form, args);
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Cleared before the view check, so a reply that arrives after the view is gone still ends
        // the busy state.
        loading.setLoading(false);
        // With no view, the adapter and widgets belong to a destroyed view, so the reply is
        // dropped.
        if (getView() == null) return;
        if (AlviRoListPresenter.requestCode.equals(response.getRequestCode()) && response.getData() instanceof List) {
            // Both lists are cleared together to keep row positions matching the returns.
            returns.clear();
            adapter.clear();
            for (Object row : (List<?>) response.getData()) {
                AlviRoDetailsDTO alviRo = (AlviRoDetailsDTO) row;
                returns.add(alviRo);
                adapter.add(getString(R.string.retailer_return_row, alviRo.getId(), alviRo.getCustomerName(), alviRo.getReturnDate()));
            }
        } else if (response.getData() instanceof AlviRoDetailsDTO) {
            AlviRoDetailsDTO alviRo = (AlviRoDetailsDTO) response.getData();
            // The first line uses the same format as the list row, followed by the reason and one
            // line per item.
            StringBuilder text = new StringBuilder(getString(R.string.retailer_return_row, alviRo.getId(), alviRo.getCustomerName(), alviRo.getReturnDate()));
            text.append('\n').append(alviRo.getReasonName());
            for (ProductAndSerialDTO item : alviRo.getItems()) {
                text.append('\n').append(getString(R.string.retailer_return_item, item.getProductName(), NumberUtils.format(item.getQuantity())));
            }
            details.setText(text);
            // Stored so that Edit opens the return now on screen.
            shownId = alviRo.getId();
            edit.setVisibility(View.VISIBLE);
        }
    }
}
