/*
 * Bottom sheet for choosing a distributor type and a market as filter settings. The settings live
 * in a FilterViewModel scoped to the host activity, so the host reads the same state. The spinner
 * is filled from DistributorTypeRepository with a leading "all" entry. The spinner and the market
 * picker both write into the shared state as soon as a choice is made, with the market coming back
 * from MarketActivity through onActivityResult under request code 1006. Apply and reset post a
 * dismiss event to the view model before closing, and reset also replaces the state with a new
 * empty one.
 */
package app.distributor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DistributorTypeDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.ui.market.MarketActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import databinding.FragmentDistributorListFilterDialogBinding;
import app.sync.DistributorTypeRepository;
import utils.CollectionUtils;
import util.UiUtils;
import ui.model.DistributorFilterState2;

public class DistributorFilterDialog extends BottomSheetDialogFragment {
    /**
     * Set in onAttach, which runs before the view is built; every later step uses it.
     */
    private Context   context;
    private FragmentDistributorListFilterDialogBinding binding;
    private FilterViewModel viewModel;
    /**
     * Same order as the spinner rows, with null at index 0 meaning all types; spinner positions
     * index straight into it.
     */
    private List<DistributorTypeDTO> distributorTypes;
    
    /**
     * Matches on name, not on object identity, since the stored type may be a different instance;
     * no match or a null type leaves the spinner where it is.
     */
    private void selectDistributorType(final DistributorTypeDTO distributorType) {
        if (distributorType != null && CollectionUtils.isNotEmpty(distributorTypes)) {
            for (int i = 0; i < distributorTypes.size(); i++) {
                DistributorTypeDTO type = distributorTypes.get(i);
                if (type != null && type.getName() != null && type.getName().equals(distributorType.getName())) {
                    binding.distributorTypeSpinner.setSelection(i);
                    break;
                }
            }
        }
    }
    
    /**
     * When no state is stored, a fresh empty one is returned; it is kept only once a caller passes
     * it to setFilterState, as each caller here does.
     */
    private DistributorFilterState2 getFilterState() {
        DistributorFilterState2 filterState = viewModel.getFilterState();
        return filterState != null ? filterState : new DistributorFilterState2();
    }
    
    private void openMarketPicker(final View view) {
        Intent intent = new Intent(context, MarketActivity.class);
        // 1006 must match the check in onActivityResult, or the picked market is ignored.
        startActivityForResult(intent, 1006);
    }
    
    private void clearMarket(final View view) {
        DistributorFilterState2 filterState = getFilterState();
        filterState.setMarket(null);
        viewModel.setFilterState(filterState);
        // showMarket(null) blanks the name and switches back to the select button.
        showMarket(null);
    }
    
    private void resetFilter(final View view) {
        // Replaces the state rather than editing it, so any market and type chosen so far are
        // dropped.
        viewModel.setFilterState(new DistributorFilterState2());
        viewModel.setDismissEvent(true);
        dismiss();
    }
    
    private void applyFilter(final View view) {
        // The choices are already in the view model, so applying only signals the host and closes.
        viewModel.setDismissEvent(true);
        dismiss();
    }
    
    public static DistributorFilterDialog newInstance() {
        return new DistributorFilterDialog();
    }
    
    private void setupDistributorTypes() {
        DistributorTypeRepository repository = new DistributorTypeRepository(context);
        distributorTypes = repository.getDistributorTypes();
        if (distributorTypes == null) {
            distributorTypes = new ArrayList();
        }
        
        // a null first entry stands for "all" types
        if (distributorTypes.isEmpty() || distributorTypes.get(0) != null) {
            distributorTypes.add(0, null);
        }
        
        List<String> typeNames = new ArrayList<>();
        for (DistributorTypeDTO type : distributorTypes) {
            // The null entry is shown with the R.string.all text.
            typeNames.add(type == null ? getString(R.string.all) : type.getName());
        }
        
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, typeNames);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.distributorTypeSpinner.setAdapter(typeAdapter);
    }
    
    private void showMarket(MarketDTO market) {
        String name = (market != null ? market.getMarketName() : null);
        binding.marketNameView.setText(UiUtils.getDisplayText(context, name));
        // Only one of select and clear is visible: select when no market is chosen, clear when one
        // is.
        binding.selectMarketButton.setVisibility(market == null ? View.VISIBLE : View.GONE);
        binding.clearMarketButton.setVisibility(market == null ? View.GONE : View.VISIBLE);
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so the host and this dialog get the same instance and the same
        // state.
        viewModel = new ViewModelProvider(requireActivity()).get(FilterViewModel.class);
        // Must run before selectDistributorType, which finds the spinner position through
        // distributorTypes.
        setupDistributorTypes();
        
        DistributorFilterState2 filterState = viewModel.getFilterState();
        if (filterState == null) {
            filterState = new DistributorFilterState2();
        }
        
        showMarket(filterState.getMarket());
        selectDistributorType(filterState.getDistributorType());
        
        binding.selectMarketButton.setOnClickListener(view -> DistributorFilterDialog.this.openMarketPicker(view));
        binding.clearMarketButton.setOnClickListener(view -> DistributorFilterDialog.this.clearMarket(view));
        
        binding.distributorTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                DistributorTypeDTO selectedType = null;
                // The bounds check keeps an out-of-range position from reading past the list;
                // selectedType then stays null, meaning all types.
                if (CollectionUtils.isNotEmpty(DistributorFilterDialog.this.distributorTypes) && position < DistributorFilterDialog.this.distributorTypes.size()) {
                    selectedType = DistributorFilterDialog.this.distributorTypes.get(position);
                }
                
                // Each selection is written straight into the shared state, so applying needs no
                // extra step.
                DistributorFilterState2 filterState = DistributorFilterDialog.this.getFilterState();
                filterState.setDistributorType(selectedType);
                DistributorFilterDialog.this.viewModel.setFilterState(filterState);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        
        binding.resetButton.setOnClickListener(view -> DistributorFilterDialog.this.resetFilter(view));
        binding.applyButton.setOnClickListener(view -> DistributorFilterDialog.this.applyFilter(view));
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only a successful return from the market picker that carries data is used; a cancelled
        // picker leaves the state alone.
        if (requestCode == 1006 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The market is read as a serialized MarketDTO under this key; a missing key gives
                // null, which clears the market.
                MarketDTO selectedMarket = (MarketDTO) extras.getSerializable("MARKET_DETAILS_KEY");
                DistributorFilterState2 filterState = getFilterState();
                filterState.setMarket(selectedMarket);
                viewModel.setFilterState(filterState);
                showMarket(selectedMarket);
            }
        }
    }
    
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before onActivityCreated, which runs after onCreateView and uses
        // it throughout.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_distributor_list_filter_dialog, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }
}
