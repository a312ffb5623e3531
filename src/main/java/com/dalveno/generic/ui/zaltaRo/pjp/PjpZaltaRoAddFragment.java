/*
 * Form screen that adds a detail (market, distributor, tour type, work-with users, comment) to a
 * route plan day passed in as a serialized argument. Selections live in a fragment-scoped
 * PjpZaltaRoViewModel. The fragment observes its LiveData to redraw the distributor and user
 * lists, build the tour type spinner and reset selections when the child market fragment reports a
 * market. Submitting validates the form, sends a PjpTourRequest through PjpTourSubmitTask and, on
 * success, builds a matching MonthlyZaltaRoDetails with the returned id for the activity-scoped
 * ZaltaRoDetailViewModel. The tour type load and the submit both report through onResponse and are
 * told apart by request code.
 */
package com.dalveno.generic.ui.zaltaRo.pjp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppPrefs;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;
import com.dalveno.generic.dto.microservice.PjpTourRequest;
import com.dalveno.generic.dto.microservice.TourTypeDto;
import com.dalveno.generic.ui.HomeActivity;

import app.pjp.PjpResultListener;
import app.pjp.PjpZaltaRoViewModel;
import app.pjp.ZaltaRoDetailViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.CollectionUtils;
import utils.DateUtils;
import util.UiUtils;

import productline.DataLoadTask;

import submission.PjpTourSubmitTask;
import dialog.DistributorSelectDialog;
import market.MarketSelectFragment;

import entity.Distributor2;
import entity.MarketItem;
import entity.ScheduleOptionDTO;

import model.CampaignInfo;
import model.RoutePlanDay;

import databinding.PjpTourPlanAddFragmentBinding2;

public class PjpZaltaRoAddFragment extends Fragment implements ResponseListener {
    private PjpZaltaRoViewModel viewModel;
    private PjpTourPlanAddFragmentBinding2 binding;
    /**
     * Set in onAttach and used for inflating views, toasts, prefs and the two network tasks.
     */
    private Context context;


    private boolean initialized = false;
    /**
     * Scoped to the activity, so the newly built detail stays available to other screens of the
     * same activity after this fragment closes.
     */
    private ZaltaRoDetailViewModel sharedViewModel;

    /**
     * Submits only when validateInputs passes; otherwise that method has already shown a toast.
     */
    private void submitIfValid() {
        if (validateInputs()) {
            submitZaltaRo();
        }
    }

    /**
     * A distributor can only be picked after a market is chosen. The current distributor is passed
     * as a one-element list so the dialog can preselect it, or null when none is chosen. false is
     * passed as isSecondaryTourUserDialog.
     */
    private void showDistributorDialog() {
        MarketItem market = viewModel.getSelectedMarket().getValue();
        if (market != null) {

            List<CampaignInfo> campaigns = convertToUsers(viewModel.getDistributorItems());
            showSelectionDialog(
                    campaigns,
                    viewModel.getSelectedDistributor().getValue() == null ? null
                            : java.util.Collections.singletonList(viewModel.getSelectedDistributor().getValue()),
                    (list, position) -> onDistributorSelected(list, position),
                    false
            );
        } else {
            UiUtils.showToast(context, R.string.market_no_market_selected);
        }
    }


    /**
     * Reads the day under "TOUR_PLAN_DATA" and edit mode under "IS_TRUE". Arguments from the list
     * adapter carry only the day, so edit mode is false there, while newInstance sets it true.
     * With no day, no id is set on the view model or the binding.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            RoutePlanDay routePlanDay = (RoutePlanDay) args.getSerializable("TOUR_PLAN_DATA");
            boolean isEdit = args.getBoolean("IS_TRUE", false);
            viewModel.setEditMode(isEdit);

            if (routePlanDay != null) {
                viewModel.setZaltaRoId(routePlanDay.getId());
                viewModel.setZaltaRoData(routePlanDay);
                binding.setZaltaRoId(routePlanDay.getId());
            }
        }
    }

    private void bindClickListeners() {
        binding.tourUserButton.setOnClickListener(this::onTourUserClicked);
        binding.distributorButton.setOnClickListener(this::onDistributorClicked);
        binding.submitButton.setOnClickListener(this::onSubmitClicked);
    }


    /**
     * True only when some existing detail has both the selected market id and the selected
     * distributor id. They must be in the same detail. With details {market 5, distributor 7}
     * and {market 6, distributor 8}, choosing market 5 with distributor 8 is not a duplicate.
     * With no plan data or no details, nothing is a duplicate.
     */
    private boolean hasDuplicateZaltaRo() {
        RoutePlanDay zaltaRoData = viewModel.getZaltaRoData();
        if (zaltaRoData == null || zaltaRoData.getDetails() == null) return false;

        MarketItem selectedMarket = viewModel.getSelectedMarket().getValue();
        CampaignInfo selectedDistributor = viewModel.getSelectedDistributor().getValue();

        if (selectedMarket == null || selectedDistributor == null) return false;
        for (MonthlyZaltaRoDetails detail : zaltaRoData.getDetails()) {
            if (detail.getMarket() != null && detail.getDistributor() != null
                    && Objects.equals(detail.getMarket().getId(), selectedMarket.getId())
                    && Objects.equals(detail.getDistributor().getId(), selectedDistributor.getId())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Only the first selected item is kept and a null list clears the distributor. An empty
     * non-null list would make get(0) throw.
     */
    private void onDistributorSelected(List<CampaignInfo> selectedItems, int position) {
        if (selectedItems != null) {
            viewModel.setSelectedDistributor(selectedItems.get(0));
        }else{
            viewModel.setSelectedDistributor(null);
        }
    }

    private void onTourUsersSelected(List<CampaignInfo> selectedItems, int position) {
        viewModel.setSelectedTourUsers(selectedItems);
    }

    private void onTourUserClicked(View v) {
        showTourUserDialog();
    }

    private void onDistributorClicked(View v) {
        showDistributorDialog();
    }

    private void onSubmitClicked(View v) {
        // Validation and both builders read the comment from the view model, so it is copied from
        // the input field before validating.
        viewModel.getComment().setValue(binding.commentInput.getText().toString());
        submitIfValid();
    }

    /**
     * Every market value the observer gets calls resetSelections, including a value already held
     * when observing starts, since LiveData delivers its current value to a new observer.
     */
    private void onMarketSelected(MarketItem item) {
        viewModel.resetSelections();
    }

    /**
     * The spinner is built from observed data only when the tour types are marked as synced and
     * data is non-null. Otherwise a DataLoadTask is started, and its result reaches onResponse,
     * which builds the spinner directly.
     */
    private void onTourTypesChanged(List<ScheduleOptionDTO> data) {
        if (AppPrefs.isTourTypeSynced(context) && data != null) {
            setupTourTypeSpinner(data);
        } else {
            loadTourTypes();
        }
    }

    private void onInputListChanged(List<Distributor2> data) {
        viewModel.setDistributorOptions(data);
    }


    /**
     * Creates the screen in edit mode: "IS_TRUE" is true, so the success dialog is skipped after
     * submitting.
     */
    public static PjpZaltaRoAddFragment newInstance(RoutePlanDay routePlanDay) {
        PjpZaltaRoAddFragment fragment = new PjpZaltaRoAddFragment();
        Bundle args = new Bundle();
        args.putSerializable("TOUR_PLAN_DATA", routePlanDay);
        args.putBoolean("IS_TRUE", true);
        fragment.setArguments(args);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * An entry is shown only if its label has text, but the text displayed is its name.
     */
    private void showTourUsers(LinearLayout container, List<CampaignInfo> users) {
        container.removeAllViews();
        if (CollectionUtils.hasItems(users)) {
            for (CampaignInfo item : users) {
                if (item != null && CollectionUtils.hasText(item.getLabel())) {
                    TextView tv = new TextView(context);
                    tv.setText(item.getName());
                    container.addView(tv);
                }
            }
        }
    }

    private void showDistributor(LinearLayout container, CampaignInfo item) {
        container.removeAllViews();
        if (item != null && CollectionUtils.hasText(item.getLabel())) {
            TextView tv = new TextView(context);
            tv.setText(item.getName());
            container.addView(tv);
        }
    }


    private void onDistributorChanged(CampaignInfo item) {
        showDistributor(binding.distributorContainer, item);
    }

    /**
     * replace keeps a single market picker in the container. PjpResultListener is given the view
     * model so the pick can flow back through it.
     */
    private void showMarketFragment() {
        MarketSelectFragment fragment = MarketSelectFragment.newInstance(viewModel.getMarketList());
        fragment.setSelectionListener(new PjpResultListener(viewModel));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.market_fragment_container, fragment);
        transaction.commit();
    }

    /**
     * A non-null list is changed in place by inserting the placeholder into the caller's list. The
     * check below stops a second null being added when the same list is passed again.
     */
    private void setupTourTypeSpinner(List<ScheduleOptionDTO> data) {

        List<ScheduleOptionDTO> options = data != null ? data : new ArrayList<>();
        // A leading null entry stands for the "please select" choice
        if (options.isEmpty() || options.get(0) != null) {
            options.add(0, null);
        }

        List<Long> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (ScheduleOptionDTO item : options) {
            String name;
            if (item == null) {
                ids.add(null);
                name = this.getResources().getString(R.string.common_please_select);
            } else {
                ids.add(item.getId());
                name = UiUtils.getDisplayText(context, item.getName());
            }
            names.add(name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names);
        binding.tourTypeSpinner.setAdapter(adapter);
        // If there is exactly one real option, it is preselected; otherwise the placeholder is.
        // For example, [null, Visit] selects index 1. Selecting fires onItemSelected, which stores
        // the option, and the placeholder stores null, so validation fails until a real type is
        // picked.
        int selectedIndex = options.size() == 2 ? 1 : 0;
        binding.tourTypeSpinner.setSelection(selectedIndex);
        binding.tourTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ScheduleOptionDTO selectedItem = options.get(i);
                viewModel.setTourType(selectedItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    private void initMarketSection() {
        showMarketFragment();
    }


    private void onTourUsersChanged(List<CampaignInfo> data) {
        showTourUsers(binding.tourUsersContainer, data);
    }


    private void submitZaltaRo() {
        // Passing this as the listener routes the result to onResponse under SUBMIT_TOUR_PLAN.
        PjpTourSubmitTask task = new PjpTourSubmitTask(context, this);
        PjpTourRequest zaltaRoData = buildZaltaRoRequest();
        task.submit(zaltaRoData);
    }


    private void loadTourTypes() {
        DataLoadTask dataLoadTask = new DataLoadTask(context, this);
        dataLoadTask.load();
    }

    /**
     * Both the distributor and the tour user dialog use this method and share the tag
     * "distributor". The listener is what receives the chosen list.
     */
    private void showSelectionDialog(List<CampaignInfo> distributor,
                                     List<CampaignInfo> selectedDistributor,
                                     DistributorSelectDialog.MarketSelectListener listener,
                                     boolean isSecondaryTourUserDialog) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        DistributorSelectDialog dialog = DistributorSelectDialog.newInstance(distributor,
                selectedDistributor, isSecondaryTourUserDialog);
        dialog.show(fragmentTransaction, "distributor");
        dialog.setListener(listener);
    }


    /**
     * Must run after onCreateView and after the view model exists. Every observer is tied to the
     * view lifecycle, so it stops when the view is destroyed.
     */
    private void observeViewModel() {
        observeTourTypes(viewModel.getTourTypes());
        // Distributor options from here feed onInputListChanged, which stores them for the
        // distributor dialog.
        observeMarkets(viewModel.getDistributorOptions(context));
        observeDistributor(viewModel.getSelectedDistributor());
        observeTourUsers(viewModel.getSelectedTourUsers());
        observeMarket(viewModel.getSelectedMarket());
    }

    private void observeDistributor(LiveData<CampaignInfo> selectedDistributor) {
        selectedDistributor.observe(getViewLifecycleOwner(), this::onDistributorChanged);
    }

    private void observeMarket(LiveData<MarketItem> selectedMarket) {
        selectedMarket.observe(getViewLifecycleOwner(), this::onMarketSelected);
    }

    private void observeTourUsers(LiveData<List<CampaignInfo>> selectedTourUsers) {
        selectedTourUsers.observe(getViewLifecycleOwner(), this::onTourUsersChanged);
    }

    private void observeTourTypes(LiveData<List<ScheduleOptionDTO>> tourTypes) {
        tourTypes.observe(getViewLifecycleOwner(), this::onTourTypesChanged);
    }

    private void observeMarkets(LiveData<List<Distributor2>> distributorOptions) {
        distributorOptions.observe(getViewLifecycleOwner(), this::onInputListChanged);
    }


    /**
     * Checks run in order and only the first failure is shown. With no market and no tour type,
     * only the market message appears. The duplicate check runs last, after all three selections
     * are known to be set.
     */
    private boolean validateInputs() {
        int errorMessageId = 0;

        if (viewModel.getSelectedMarket().getValue() == null) {
            errorMessageId = R.string.tour_plan_no_market_validation;
        } else if (viewModel.getTourType() == null) {
            errorMessageId = R.string.tour_plan_no_tour_type_validation;
        } else if (viewModel.getSelectedDistributor().getValue() == null) {
            errorMessageId = R.string.tour_plan_no_distributor_validation;
        } else if (hasDuplicateZaltaRo()) {
            errorMessageId = R.string.tour_plan_same_tour_plan;
        }

        if (errorMessageId != 0) {
            UiUtils.showToast(context, errorMessageId);
            return false;
        }

        return true;
    }


    /**
     * Mirrors buildZaltaRoRequest but carries names and codes, so the shared model can show the
     * new detail without another load.
     */
    private MonthlyZaltaRoDetails buildZaltaRoDetails() {
        MonthlyZaltaRoDetails planDetail = new MonthlyZaltaRoDetails();

        // Uses the same date formatting as buildZaltaRoRequest, so the local detail matches what
        // was sent.
        planDetail.setTourDate(DateUtils.formatDate(viewModel.getTourDate()));

        // Null users are skipped. With no users, tourWithUsers is left unset.
        List<CampaignInfo> selectedTourUsers = viewModel.getSelectedTourUsers().getValue();
        if (CollectionUtils.hasItems(selectedTourUsers)) {
            List<MonthlyZaltaRoDetails.TourUser> tourWithUsers = new ArrayList<>();
            for (CampaignInfo user : selectedTourUsers) {
                if (user != null) {
                    MonthlyZaltaRoDetails.TourUser tourUser = new MonthlyZaltaRoDetails.TourUser();
                    tourUser.setId(user.getId());
                    tourUser.setName(user.getName());
                    tourUser.setCode(user.getCode());
                    tourWithUsers.add(tourUser);
                }
            }
            planDetail.setTourWithUsers(tourWithUsers);
        }

        CampaignInfo distributor = viewModel.getSelectedDistributor().getValue();
        if (distributor != null) {
            MonthlyZaltaRoDetails.Distributor dist = new MonthlyZaltaRoDetails.Distributor();
            dist.setId(distributor.getId());
            dist.setName(distributor.getName());
            dist.setCode(distributor.getCode());
            planDetail.setDistributor(dist);
        }

        MarketItem marketItem = viewModel.getSelectedMarket().getValue();
        if (marketItem != null) {
            MonthlyZaltaRoDetails.Market market = new MonthlyZaltaRoDetails.Market();
            market.setId(marketItem.getId());
            market.setName(marketItem.getName());
            market.setCode(marketItem.getCode());

            // The market's level id and name become its SolnoTo, whose name the list adapter shows
            // before the market name.
            MonthlyZaltaRoDetails.SolnoTo solnoTo = new MonthlyZaltaRoDetails.SolnoTo();
            solnoTo.setId(marketItem.getLevelId());
            solnoTo.setName(marketItem.getLevelName());
            market.setSolnoTo(solnoTo);

            planDetail.setMarket(market);
        }

        if (viewModel.getTourType() != null) {
            MonthlyZaltaRoDetails.TourType type = new MonthlyZaltaRoDetails.TourType();
            type.setId(viewModel.getTourType().getId());
            type.setName(viewModel.getTourType().getName());
            planDetail.setTourType(type);
        }

        planDetail.setComment(viewModel.getComment().getValue());

        return planDetail;
    }


    /**
     * Null entries are dropped, and a null or empty list gives an empty list, so the dialog always
     * gets a list.
     */
    private List<CampaignInfo> convertToUsers(List<Distributor2> items) {
        List<CampaignInfo> users = new ArrayList<>();
        if (CollectionUtils.hasItems(items)) {
            for (Distributor2 item : items) {
                if (item != null) {
                    users.add(viewModel.createCampaignInfo(item.getId(), item.getName(), item.getCode()));
                }
            }
        }
        return users;
    }


    private void onResponseFromDataLoadTask(ApiResponse response) {
        try {
            // An error payload leaves the tour types unchanged.
            if (response.getData() instanceof ErrorResponse) {
                throw new Exception();
            }
            // The cast is unchecked. Any exception here, including from building the options, is
            // printed and dropped, and the spinner is then not built.
            List<TourTypeDto> list = (List<TourTypeDto>) response.getData();
            setupTourTypeSpinner(viewModel.toTourTypeOptions(list));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Carries only ids. Any selection that is null leaves its field unset, and null users are
     * skipped.
     */
    private PjpTourRequest buildZaltaRoRequest() {
        PjpTourRequest zaltaRoData = new PjpTourRequest();
        List<CampaignInfo> selectedTourUsers = viewModel.getSelectedTourUsers().getValue();
        if (CollectionUtils.hasItems(selectedTourUsers)) {
            List<Long> ids = new ArrayList<>();
            for (CampaignInfo user : selectedTourUsers) {
                if (user != null) {
                    ids.add(user.getId());
                }
            }
            zaltaRoData.setTourWithUserIds(ids);
        }
        CampaignInfo campaignInfo = viewModel.getSelectedDistributor().getValue();
        if (campaignInfo != null) {
            zaltaRoData.setDistributorId(campaignInfo.getId());
        }

        MarketItem marketItem = viewModel.getSelectedMarket().getValue();
        if (marketItem != null) {
            zaltaRoData.setMarketId(marketItem.getId());
        }
        zaltaRoData.setDate(DateUtils.formatDate(viewModel.getTourDate()));
        if (viewModel.getTourType() != null) {
            zaltaRoData.setTourTypeId(viewModel.getTourType().getId());
        }
        zaltaRoData.setComment(viewModel.getComment().getValue());
        return zaltaRoData;
    }

    private void showTourUserDialog() {
        List<CampaignInfo> tourUsers = viewModel.getSelectableUsers();
        // The users already chosen are preselected.
        List<CampaignInfo> selectedUsers = viewModel.getSelectedTourUsers().getValue();
        // true marks this as the tour user dialog, unlike the distributor dialog.
        showSelectionDialog(tourUsers,
                selectedUsers,
                (list, position) -> onTourUsersSelected(list, position),
                true
        );
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(PjpZaltaRoViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(ZaltaRoDetailViewModel.class);

        binding.setViewModel(viewModel);
        readArguments();
        bindClickListeners();
        initMarketSection();
        observeViewModel();

        this.initialized = true;

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.pjp_tour_plan_add_fragment, container, false);
        // Lets LiveData bound in the layout update the views.
        binding.setLifecycleOwner(this);
        setHasOptionsMenu(true);
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            // The activity must be an AppCompatActivity with a support action bar; otherwise
            // requireNonNull throws.
            Objects.requireNonNull(actionBar).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a HomeActivity or the cast throws.
        final FragmentActivity activity = requireActivity();
        ((HomeActivity) activity).onFragmentResumed();
    }


    @Override
    public void onResponse(ApiResponse response) {
        // A null response is ignored.
        if (response == null) return;

        if (CollectionUtils.isSameRequest(response.getRequestCode(), DataLoadTask.REQUEST_CODE)) {
            onResponseFromDataLoadTask(response);
        } else if (CollectionUtils.isSameRequest(response.getRequestCode(), PjpTourSubmitTask.SUBMIT_TOUR_PLAN)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // The id stays null unless the payload is a Long, and the detail then carries a
                // null id.
                Long id = null;
                if (response.getData() instanceof Long) {
                    id = (Long) response.getData();
                }
                // buildZaltaRoDetails reads the selections from the view model, so it runs before
                // clearForm.
                MonthlyZaltaRoDetails planDetail = buildZaltaRoDetails();
                planDetail.setId(id);
                sharedViewModel.setDetails(planDetail);
                viewModel.clearForm();

                // The success dialog is shown only when adding, not in edit mode.
                if (!viewModel.isEditMode()) {
                    UiUtils.showSuccessDialog(context,
                            binding.getRoot(),
                            R.string.dialog_title_success,
                            R.string.submit_successful);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
