/*
 * Bottom-sheet dialog that edits a report filter for the host activity's visit. When the activity
 * is created, it gets its own SiteFilterViewModel and the activity-scoped VisitDetailsViewModel.
 * It seeds the dialog's filter with ReportFilterState.copy of the activity's visit, then wires the
 * status spinner, an embedded MarketSelectFragment, the buttons and the LiveData observers. Each
 * spinner and the market selector write straight into the ReportFilterState held by the dialog
 * view model, creating one first if it is null. Apply passes that object to the activity view
 * model; Cancel only dismisses and never calls setVisit.
 */
package app.viewmodel2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.bizFmcg.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import databinding.SiteListFilterDialogFragmentBinding;

import entity.Distributor2;
import entity.Market;
import entity.MarketItem;
import entity.Project;

import market.MarketSelectFragment;

import ui.model.ReportFilterState;

import utils.CollectionUtils;
import util.UiUtils;

public class SiteFilterDialog extends BottomSheetDialogFragment {

    /**
     * Captured in onAttach, which runs before the view is created, and used as the context for the
     * spinner adapters and display-name lookups.
     */
    private Context context;

    private SiteListFilterDialogFragmentBinding binding;
    /**
     * Fragment-scoped view model holding the filter being edited and the lookup lists that feed
     * the spinners.
     */
    private SiteFilterViewModel viewModel;
    /**
     * Activity-scoped view model shared with the host screen; it supplies the starting filter and
     * receives the applied one.
     */
    private VisitDetailsViewModel activityViewModel;

    public static SiteFilterDialog newInstance() {
        return new SiteFilterDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.site_list_filter_dialog_fragment, container, false);
        // Setting the lifecycle owner lets LiveData expressions bound in the layout update while
        // this fragment is alive.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(SiteFilterViewModel.class);
        activityViewModel =
                new ViewModelProvider(requireActivity()).get(VisitDetailsViewModel.class);
        // The filter must be set before the steps below: attachSiteListFragment reads its product,
        // and each populate method reads it to choose the spinner's initial position.
        viewModel.setFilter(ReportFilterState.copy(activityViewModel.getVisit()));

        setupStatusSpinner();
        attachSiteListFragment();
        setupButtons();
        observeData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final BottomSheetDialog dialog =
                (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Expanding on show makes the sheet open at full height instead of at its default
        // collapsed peek height.
        dialog.setOnShowListener(SiteFilterDialog::expandBottomSheet);
        return dialog;
    }

    private void setupStatusSpinner() {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_dropdown_item,
                        viewModel.getStatusDisplayNames());
        // Adapter positions follow getStatusDisplayNames, which the view model builds from the
        // same statuses list the listener indexes, so one position addresses both lists.
        binding.layoutStatus.spinner.setAdapter(adapter);
        binding.layoutStatus.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The filter object is created lazily if still null and then changed in place; no
                // new value is set on the LiveData, so observers of the filter are not notified of
                // this edit.
                if (viewModel.getFilter().getValue() == null) viewModel
                        .setFilter(new ReportFilterState());
                // The status spinner stores the chosen status's name() in the filter's name field.
                viewModel.getFilter().getValue().name(viewModel.getStatuses().get(position).name());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });
    }

    private void populateDistributorSpinner(List<Distributor2> distributorList) {
        // A null list from the source is treated as empty, so the spinner still shows a single
        // "all" entry.
        if (distributorList == null) distributorList = new ArrayList<>();
        // This is the same list object as distributorList, so once the null is inserted below,
        // spinner positions index this list directly in the listener.
        List<Distributor2> finalDistributorList = distributorList;
        // A null at index 0 stands for "all distributors". The check inserts it only once, even if
        // the observer runs again with the same list object, and on an empty list it becomes the
        // only entry. Example: [A(id 5), B(id 9)] becomes [null, A, B], with ids [null, 5, 9] and
        // names [all, A, B].
        if (distributorList.isEmpty() || distributorList.get(0) != null)
            distributorList.add(0, null);

        // Parallel to the spinner rows: index i holds the id for row i, with null for the "all"
        // row.
        List<Long> distributorIdList = new ArrayList<>();
        List<String> distributorNameList = new ArrayList<>();
        for (Distributor2 distributor2 : distributorList) {
            if (distributor2 == null) {
                distributorIdList.add(null);
                distributorNameList.add(getResources().getString(R.string.all));
            } else {
                distributorIdList.add(distributor2.getId());
                distributorNameList.add(UiUtils.getDisplayName(context, distributor2.getName()));
            }
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_dropdown_item, distributorNameList);
        binding.layoutDistributor.spinner.setAdapter(adapter);
        // Position 0, the "all" row, is the default when there is no filter or no chosen
        // distributor.
        int selectedItemPosition = 0;
        ReportFilterState filter = viewModel.getFilter().getValue();
        if (filter != null) {
            Distributor2 selectedDistributor = filter.channel();
            if (selectedDistributor != null) {
                Long distributorId = selectedDistributor.getId();
                // The filter's distributor is looked up by id in the parallel id list, not by
                // object identity.
                selectedItemPosition = UiUtils.indexOfId(distributorIdList, distributorId);
            }
        }
        binding.layoutDistributor.spinner.setSelection(selectedItemPosition);
        binding.layoutDistributor.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (viewModel.getFilter().getValue() == null) viewModel
                        .setFilter(new ReportFilterState());
                // For the "all" row, finalDistributorList.get(position) is null, so the filter's
                // channel is set to null.
                viewModel.getFilter().getValue().channel(finalDistributorList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });
    }

    private void populateProjectSpinner(List<Project> projectList) {
        if (projectList == null) projectList = new ArrayList<>();
        List<Project> finalProjectList = projectList;
        // The "all" placeholder follows the same single-insertion rule as in
        // populateDistributorSpinner.
        if (projectList.isEmpty() || projectList.get(0) != null)
            projectList.add(0, null);
        List<String> useCaseList = new ArrayList<>();
        for (Project project : projectList) {
            if (project == null) useCaseList.add(getResources().getString(R.string.all));
            else useCaseList.add(UiUtils.getDisplayName(context, project.getName()));
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_dropdown_item, useCaseList);
        binding.layoutProject.spinner.setAdapter(adapter);
        int selectedItemPosition = 0;
        ReportFilterState filter = viewModel.getFilter().getValue();
        if (filter != null) {
            // The project selection is kept in the filter's status field.
            Project selectedProject = filter.status();
            // A project without an id can't be matched, so the selection stays at position 0.
            // Example: with rows [null, P(id 3), Q(id 7)] and a selected id of 7, the loop stops
            // at i = 2. The null row is skipped, so isEqual is never called with it.
            if (selectedProject != null && selectedProject.getId() != null) {
                for (int i = 0; i < projectList.size(); i++) {
                    Project project = projectList.get(i);
                    if (project != null
                            && CollectionUtils.isEqual(selectedProject.getId(), project.getId())) {
                        selectedItemPosition = i;
                        break;
                    }
                }
            }
        }
        binding.layoutProject.spinner.setSelection(selectedItemPosition);
        binding.layoutProject.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (viewModel.getFilter().getValue() == null) viewModel
                        .setFilter(new ReportFilterState());
                // Writes the chosen project, or null for the "all" row, to the filter's status
                // field.
                viewModel.getFilter().getValue().status(finalProjectList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });
    }

    private void setupButtons() {
        binding.layoutButtons.btnCancel.setOnClickListener(this::onCancelClick);
        binding.layoutButtons.btnApply.setOnClickListener(this::onApplyClick);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onApplyClick(View v) {
        // Passes the dialog's filter object to the activity view model, then asks it to show
        // approval status before the dialog closes.
        activityViewModel.setVisit(viewModel.getFilter().getValue());
        activityViewModel.showApprovalStatus(true);
        dismiss();
    }

    /**
     * Observers are bound to the view lifecycle, so they are removed when the view is destroyed
     * and added again if it is recreated.
     */
    private void observeData() {
        observeFilter(viewModel.getFilter());
        observeProjects(viewModel.getProjects());
        observeDistributors(viewModel.getDistributors());
        observeMarkets(viewModel.getMarkets());
    }

    private void attachSiteListFragment() {
        ReportFilterState filter = viewModel.getFilter().getValue();
        MarketSelectFragment fragment =
                MarketSelectFragment.newInstance(filter != null ? filter.product() : null);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Replace rather than add, so running this again leaves a single selector in the
        // container.
        transaction.replace(R.id.market_fragment_container, fragment);
        transaction.commit();
        // The listener is set on the same instance that the transaction will show, so it is in
        // place even though the commit is carried out later.
        fragment.setSelectionListener(this::setSiteFilter);
    }

    private void observeProjects(LiveData<List<Project>> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::populateProjectSpinner);
    }

    private void observeDistributors(LiveData<List<Distributor2>> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::populateDistributorSpinner);
    }

    private void observeMarkets(LiveData<List<Market>> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::populateMarketSpinner);
    }

    private void setSiteFilter(MarketItem site) {
        if (viewModel.getFilter().getValue() == null) viewModel
                .setFilter(new ReportFilterState());
        // The site chosen in MarketSelectFragment goes to the filter's product field.
        viewModel.getFilter().getValue().product(site);
    }

    private void observeFilter(LiveData<ReportFilterState> liveData) {
        liveData.observe(getViewLifecycleOwner(),
                this::selectSiteFromFilter);
    }

    /**
     * Runs whenever the filter LiveData emits. It resyncs only the status spinner, because the
     * other spinners pick their positions when their lists arrive.
     */
    private void selectSiteFromFilter(ReportFilterState state) {
        if (state != null) {
            // The filter's name is matched against the stored names, not the display names; both
            // share indices with the spinner rows.
            binding.layoutStatus.spinner.setSelection(UiUtils.indexOfName(viewModel.getStatusNames(),
                    state.name()));
        }
    }

    private void populateMarketSpinner(List<Market> marketList) {
        if (marketList == null) marketList = new ArrayList<>();
        final List<Market> markets = marketList;
        // The "all" placeholder follows the same rule as the other spinners. markets is the same
        // list, so ids, names and listener positions line up.
        if (marketList.isEmpty() || marketList.get(0) != null) marketList.add(0, null);

        final List<Long> selectedIdList = new ArrayList<>();
        final List<String> nameList = new ArrayList<>();
        for (Market item : markets) {
            if (item == null) {
                selectedIdList.add(null);
                nameList.add(getResources().getString(R.string.all));
            } else {
                selectedIdList.add(item.getId());
                nameList.add(UiUtils.getDisplayName(context, item.getName()));
            }
        }

        final ArrayAdapter<String> adapter =
                new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nameList);
        binding.layoutMarket.spinner.setAdapter(adapter);

        int selectedPosition = 0;
        ReportFilterState filter = viewModel.getFilter().getValue();
        if (filter != null) {
            Market f = filter.region();
            if (f != null) {
                Long selectedId = f.getId();
                selectedPosition = UiUtils.indexOfId(selectedIdList, selectedId);
            }
        }
        binding.layoutMarket.spinner.setSelection(selectedPosition);
        binding.layoutMarket.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (viewModel.getFilter().getValue() == null) viewModel
                        .setFilter(new ReportFilterState());
                // Writes the chosen market, or null for "all", to the filter's region field.
                viewModel.getFilter().getValue().region(markets.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });
    }

    private static void expandBottomSheet(DialogInterface dialogInterface) {
        // The cast holds because onCreateDialog returns a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
        //noinspection ConstantConditions
        FrameLayout parent =
                dialog.findViewById(R.id.design_bottom_sheet);
        // If the sheet container is not found, the sheet keeps its default state.
        if (parent != null) BottomSheetBehavior.from(parent).setState(BottomSheetBehavior.STATE_EXPANDED);

    }
}
