/*
 * Shows one day's work schedule as a list of rows of three kinds (route markets, PJP plans and
 * tours), lets the user add rows through a dialog or remove them, and submits the result.
 * onActivityCreated reads the arguments into a WorkScheduleAddViewModel scoped to this fragment.
 * It then builds rows either from the saved entries passed in or, when the view model survived a
 * view rebuild, from the entries it kept. Every row builder both inflates a row and records its
 * entry in the view model's market, plan or destination list. PJP rows are also indexed by market
 * id, so a later plan for the same market merges into the existing row. submitSchedule turns those
 * lists into one request sent by a save or an update task, whose result arrives in onResponse.
 */
package com.dalveno.generic.ui.workSchedule;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.helpers.RoleChecker;
import app.schedule.WorkScheduleSaveTask;
import app.schedule.WorkScheduleUpdateTask;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.microservice.WorkScheduleDto;
import com.dalveno.generic.dto.workSchedule.WorkScheduleUpdateRequestDto;
import com.dalveno.generic.dto.workSchedule.WorkScheduleUpdateRequestDto.PjpDto;
import com.dalveno.generic.dto.workSchedule.WorkScheduleUpdateRequestDto.TourDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.CollectionUtils;
import utils.DateUtils;
import util.UiUtils;

import types.WorkScheduleType;

import model.PjpRequest;
import model.TourRequest;

import schedule.WorkScheduleAddViewModel;

import entity.MarketItem;
import entity.ProjectItem;

import databinding.WorkScheduleAddFragmentBinding;
import databinding.WorkScheduleEntryItemBinding;

/**
 * WORK SCHEDULE ADD FRAGMENT — single-screen entry list.
 *
 * All entries (saved + newly filtered) render as WorkScheduleEntryItemBinding items
 * inside a vertical container.
 */
public class WorkScheduleAddFragment extends Fragment implements ResponseListener,
        WorkScheduleAddDialogFragment.OnEntryAddedListener {

    private Context context;
    private WorkScheduleAddFragmentBinding binding;
    private WorkScheduleAddViewModel viewModel;
    /**
     * Market ids of PJP rows built as not removable, that is saved entries on a date that is not
     * allowed; when a later plan merges into such a row, its remove button stays hidden.
     */
    private final Set<Long> addedMarketIds = new HashSet<>();

    // ─── Lifecycle ────────────────────────────────────────────────────────

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.work_schedule_add_fragment, container, false);
        binding.setLifecycleOwner(this);
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            Objects.requireNonNull(actionBar).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so its lists outlive a view rebuild but not the fragment
        // itself.
        viewModel = new ViewModelProvider(this).get(WorkScheduleAddViewModel.class);
        binding.setViewModel(viewModel);

        // A view model that already holds a date has its entries from before the view was
        // recreated, e.g. by a rotation; their rows are built again instead of the saved ones.
        boolean isRecreated = viewModel.getSelectedDate().getValue() != null;
        // The recreation check above has to run first, because readArguments always stores a date
        // and would make every start look like a recreation. readArguments also sets the allowed
        // flag that the row builders read, so it runs before them.
        readArguments();
        setClickListeners();
        if (isRecreated) addKeptEntries(); else addSavedEntries();
        showSelectedDate();

        // In read-only mode both the home button and system back return to the dashboard. The back
        // callback is tied to the view's lifecycle, so it is dropped with the view.
        if (viewModel.isReadOnly()) {
            setHasOptionsMenu(true);
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                    new OnBackPressedCallback(true) {
                        @Override
                        public void handleOnBackPressed() {
                            navigateToDashboard();
                        }
                    });
        }

        // The skip button appears only when both the read-only and the show-skip arguments were
        // true; it pops one screen rather than going to the dashboard.
        if (viewModel.isReadOnly() && viewModel.isDataChanged()) {
            binding.skipButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The row bindings belong to this view; the entries stay and get new rows in the next one.
        viewModel.getDetailsById().clear();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Outside read-only mode a home press falls through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            if (viewModel.isReadOnly()) {
                navigateToDashboard();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    // ─── Arguments ────────────────────────────────────────────────────────

    private void readArguments() {
        // Defaults to now; a missing key or a string DateUtils cannot parse leaves that default in
        // place.
        Calendar date = Calendar.getInstance();
        if (getArguments() != null) {

            if (getArguments().containsKey("WORK_SCHEDULE_SELECTED_DATE")) {
                Calendar parsed = DateUtils.parseDate(
                        getArguments().getString("WORK_SCHEDULE_SELECTED_DATE"));
                if (parsed != null) {
                    date = parsed;
                }
            }

            // Each key is applied only when present, so an absent flag leaves whatever value the
            // view model already holds.
            if (getArguments().containsKey("WORK_SCHEDULE_IS_FROM_ATTENDANCE")) {
                viewModel.setReadOnly(
                        getArguments().getBoolean("WORK_SCHEDULE_IS_FROM_ATTENDANCE", false));
            }

            if (getArguments().containsKey("WORK_SCHEDULE_SHOW_SKIP_BUTTON")) {
                viewModel.setDataChanged(
                        getArguments().getBoolean("WORK_SCHEDULE_SHOW_SKIP_BUTTON", false));
            }

            if (getArguments().containsKey("WORK_SCHEDULE_VIEWED_USER_ID")) {
                viewModel.setSubordinateId(
                        getArguments().getLong("WORK_SCHEDULE_VIEWED_USER_ID"));
            }

            // This list holds the day's already saved entries; it feeds addSavedEntries and also
            // counts in submitSchedule's empty check.
            if (getArguments().containsKey("WORK_SCHEDULE_EXISTING_ENTRIES")) {
                @SuppressWarnings("unchecked")
                ArrayList<WorkScheduleDto> existing = (ArrayList<WorkScheduleDto>)
                        getArguments().getSerializable("WORK_SCHEDULE_EXISTING_ENTRIES");
                viewModel.setWorkSchedules(existing);
            }
        }

        viewModel.setSelectedDate(date);
        // The allowed flag computed here decides whether saved and kept rows get a remove button.
        viewModel.updateDateAllowed(date);
    }

    // ─── Pre-populate saved entries ───────────────────────────────────────

    /**
     * Renders saved entries from viewModel.getWorkSchedules() as Detail items;
     * the remove button is shown only when the selected date is allowed.
     */
    private void addSavedEntries() {
        ArrayList<WorkScheduleDto> schedules = viewModel.getWorkSchedules();
        if (CollectionUtils.isEmpty(schedules)) return;

        boolean isAllowed = viewModel.isDateAllowed();

        for (WorkScheduleDto schedule : schedules) {
            // Entries without a type are skipped. A PJP or TOUR entry whose conversion returns
            // null also yields no row, since addEntry returns when it is given nothing.
            if (schedule == null || schedule.getWorkScheduleType() == null) continue;

            switch (schedule.getWorkScheduleType()) {
                case "ROUTE_PLAN":
                    MarketItem market = viewModel.toMarket(schedule);
                    if (market != null) {
                        // Saved rows are removable only on an allowed date.
                        addRouteEntry(market, isAllowed);
                    }
                    break;
                case "PJP":
                    addEntry(WorkScheduleType.PJP, null,
                            viewModel.toPlan(schedule), null,
                            isAllowed);
                    break;
                case "TOUR":
                    addEntry(WorkScheduleType.TOUR, null,
                            null, viewModel.toDestination(schedule),
                            isAllowed);
                    break;
                default:
                    // ignore unsupported work schedule types
                    break;
            }
        }
    }

    /**
     * Builds the rows again for the entries the view model kept. They are removable as saved
     * entries are, only when the selected date is allowed.
     */
    private void addKeptEntries() {
        // The lists are copied, and their entries removed from the view model, because the row
        // builders add each entry back; without the removal every kept entry would be listed
        // twice. Each row is inserted at the top, so after the rebuild tours sit above plans and
        // plans sit above markets.
        boolean isAllowed = viewModel.isDateAllowed();
        List<MarketItem> markets = new ArrayList<>(viewModel.getMarkets());
        List<PjpRequest> plans = new ArrayList<>(viewModel.getPlans());
        List<TourRequest> tours = new ArrayList<>(viewModel.getDestinations());
        viewModel.removeMarkets(markets);
        for (PjpRequest plan : plans) viewModel.removePlan(plan);
        for (TourRequest tour : tours) viewModel.removeDestination(tour);
        for (MarketItem market : markets) addRouteEntry(market, isAllowed);
        for (PjpRequest plan : plans) addEntry(WorkScheduleType.PJP, null, plan, null, isAllowed);
        for (TourRequest tour : tours) addEntry(WorkScheduleType.TOUR, null, null, tour, isAllowed);
    }

    private int dpToPx(int dp) {
        // Converts using the display density, e.g. 12 dp at density 2.0 becomes 24 px, rounded to
        // the nearest pixel.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()
        ));
    }

    private void hideAllDetails(WorkScheduleEntryItemBinding item) {
        // Used before rebinding a merged PJP row, because bindDetails only ever makes views
        // visible. Without this reset, a station type shown for the earlier plan would stay
        // visible when the incoming plan has none.
        item.titleLayout.setVisibility(View.GONE);
        item.solnoToText.setVisibility(View.GONE);
        item.stationTypeText.setVisibility(View.GONE);
        item.distributorBadge.setVisibility(View.GONE);
        item.projectBadge.setVisibility(View.GONE);
        item.badgesLayout.setVisibility(View.GONE);
    }

    private void styleBadge(android.widget.TextView badge, int accentColor) {
        badge.setTextColor(accentColor);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dpToPx(12));
        // Fills the rounded background with 15% of the accent over 85% white, so the badge is a
        // pale tint of the row's accent colour behind accent-coloured text.
        bg.setColor(ColorUtils.blendARGB(Color.WHITE, accentColor, 0.15f));
        badge.setBackground(bg);
    }

    private void onPjpRemoveClick(boolean isRemovable, WorkScheduleEntryItemBinding item, PjpRequest pjp, Long planId, View v) {
        // Listener for merged PJP rows. Removing the market's index entry lets a later plan for
        // that market create a fresh row instead of merging into the removed one.
        if (!isRemovable) return;
        binding.entriesContainer.removeView(item.getRoot());
        viewModel.removePlan(pjp);
        viewModel.getDetailsById().remove(planId);
    }

    private void onEntryRemoveClick(boolean isRemovable, WorkScheduleEntryItemBinding item, WorkScheduleType type, PjpRequest pjp, TourRequest tour, View v) {
        // Listener for rows built by addEntry. The captured plan is the one the row was created
        // with; once the row absorbs a merge, addEntry replaces this listener with
        // onPjpRemoveClick, so the merged plan is removed instead of the original.
        if (!isRemovable) return;
        binding.entriesContainer.removeView(item.getRoot());
        if (type == WorkScheduleType.PJP && pjp != null) {
            viewModel.removePlan(pjp);
            Long markerId = (pjp.getMarket() != null) ? pjp.getMarket().getId() : null;
            if (markerId != null) viewModel.getDetailsById().remove(markerId);
        } else if (type == WorkScheduleType.TOUR && tour != null) {
            // Tour rows are not indexed, so only the list entry is removed.
            viewModel.removeDestination(tour);
        }
    }

    private void onRouteRemoveClick(boolean isRemovable, WorkScheduleEntryItemBinding item, MarketItem market, View v) {
        // Removes only this market; routes are never indexed or merged, so each market has its own
        // row.
        if (!isRemovable) return;
        binding.entriesContainer.removeView(item.getRoot());
        viewModel.removeMarkets(Collections.singletonList(market));
    }

    private void onDoneClick(View view){
        showFilterDialog();
    }

    private void onSubmitClickInternal(View view){
        submitSchedule();
    }

    private void onCancelClickInternal(View view){
        // Wired to the skip button: pops one screen, whereas read-only back and home go all the
        // way to the dashboard.
        Navigation.findNavController(binding.getRoot()).popBackStack();
    }

    /**
     * Click listeners
     */
    private void setClickListeners() {
        binding.addButton.setOnClickListener(this::onDoneClick);
        binding.submitButton.setOnClickListener(this::onSubmitClickInternal);
        binding.skipButton.setOnClickListener(this::onCancelClickInternal);
    }

    // ─── Filter Dialog ────────────────────────────────────────────────────

    private void showFilterDialog() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The dialog is told whether a subordinate's schedule is being edited. It lives in the
        // child fragment manager under the tag "filter" and reports back through onEntryAdded,
        // since this fragment is passed as its listener.
        boolean isSubordinate = viewModel.getSubordinateId() != null;
        WorkScheduleAddDialogFragment
                .newInstance(isSubordinate,
                        this
                ).show(ft, "filter");
            }

    @Override
    public void onEntryAdded(WorkScheduleType type, List<MarketItem> markets, PjpRequest plan, TourRequest destination) {
        // Entries added through the dialog are always removable.
        addEntry(type, markets, plan, destination, true);
    }

    /**
     * Unions the distributors by id, existing ones first: existing 1, 2 and incoming 2, 3 give 1,
     * 2, 3, and distributors with a null id are dropped from both lists. solnoTo, market and
     * projects come from the existing plan; only the station type is taken from the incoming one.
     */
    private PjpRequest mergePjp(PjpRequest existing, PjpRequest incoming) {
        List<DistributorDTO> merged = new ArrayList<>();
        Set<Long> seenIds = new HashSet<>();

        if (existing.getDistributors() != null) {
            for (DistributorDTO dto : existing.getDistributors()) {
                if (dto.getId() != null && seenIds.add(dto.getId())) {
                    merged.add(dto);
                }
            }
        }
        if (incoming.getDistributors() != null) {
            for (DistributorDTO dto : incoming.getDistributors()) {
                if (dto.getId() != null && seenIds.add(dto.getId())) {
                    merged.add(dto);
                }
            }
        }

        return new PjpRequest(existing.getSolnoTo(), existing.getMarket(), incoming.getStationType(), merged, existing.getProjects());
    }


    // ─── Submit ───────────────────────────────────────────────────────────

    private void navigateToDashboard(){
        NavController navController = Navigation.findNavController(binding.getRoot());
        // Pops back to the dashboard destination while keeping it, since inclusive is false,
        // discarding every screen above it.
        navController.popBackStack(R.id.dest_dashboard_v3,false);
    }

    private void submitSchedule() {
        // Rejects the submit only when all four lists are empty; the saved schedules from the
        // arguments count alongside the three entry lists.
        if (CollectionUtils.isEmpty(viewModel.getWorkSchedules())
                && CollectionUtils.isEmpty(viewModel.getMarkets())
                && CollectionUtils.isEmpty(viewModel.getPlans())
                && CollectionUtils.isEmpty(viewModel.getDestinations())) {
            UiUtils.showWarning(context, getString(R.string.work_schedule_submit_validation_no_data));
            return;
        }

        String selectedDate = DateUtils.formatDate(viewModel.getSelectedDate().getValue());
        // A subordinate's id is used when one was passed in; otherwise the user id RoleChecker
        // returns for this context is used.
        Long userId = (viewModel.getSubordinateId() != null)
                ? viewModel.getSubordinateId()
                : RoleChecker.getUserId(context);

        // Route ids go through a set so a market added twice is sent once, e.g. markets 5, 5 and 7
        // give ids 5 and 7; their order follows the HashSet, not the rows.
        Set<Long> marketIdSet = new HashSet<>();
        for (MarketItem mi : viewModel.getMarkets()) {
            if (mi != null && mi.getId() != null) marketIdSet.add(mi.getId());
        }
        ArrayList<Long> routeIds = new ArrayList<>(marketIdSet);

        List<PjpDto> pjpList = new ArrayList<>();
        for (PjpRequest plan : viewModel.getPlans()) {
            PjpDto pjpDto = new PjpDto();

            if (plan.getMarket() != null) pjpDto.setMarketId(plan.getMarket().getId());
            if (plan.getStationType() != null) pjpDto.setStationTypeId(plan.getStationType().getId());

            // Ids are sent only when at least one is non-null; an empty or all-null list leaves
            // the field unset rather than sending an empty list.
            if (plan.getDistributors() != null && !plan.getDistributors().isEmpty()) {
                List<Long> dbIds = new ArrayList<>();
                for (DistributorDTO d : plan.getDistributors()) {
                    if (d.getId() != null) dbIds.add(d.getId());
                }
                if (!dbIds.isEmpty()) pjpDto.setDbIds(dbIds);
            }
            if (plan.getProjects() != null && !plan.getProjects().isEmpty()) {
                List<Long> projectIds = new ArrayList<>();
                for (ProjectItem p : plan.getProjects()) {
                    if (p.getId() != null) projectIds.add(p.getId());
                }
                if (!projectIds.isEmpty()) pjpDto.setProjectIds(projectIds);
            }

            pjpList.add(pjpDto);
        }

        List<TourDto> tourList = new ArrayList<>();
        for (TourRequest destination : viewModel.getDestinations()) {
            TourDto tourDto = new TourDto();

            // An empty destination or a missing purpose leaves that field unset, but every tour
            // still adds a TourDto.
            if (!TextUtils.isEmpty(destination.getDestination())) {
                tourDto.setDestination(destination.getDestination());
            }
            if (destination.getPurpose() != null) {
                tourDto.setPurposeId(destination.getPurpose().getId());
            }

            tourList.add(tourDto);
        }

        WorkScheduleUpdateRequestDto requestDto = new WorkScheduleUpdateRequestDto();
        requestDto.setDate(selectedDate);
        requestDto.setUserId(userId);
        // Empty lists are left off the request instead of being set as empty.
        if (CollectionUtils.isNotEmpty(routeIds)) requestDto.setRouteIds(routeIds);
        if (CollectionUtils.isNotEmpty(pjpList)) requestDto.setPjpList(pjpList);
        if (CollectionUtils.isNotEmpty(tourList)) requestDto.setTourList(tourList);

        // A subordinate's schedule goes through the update task and the user's own through the
        // save task; both answer in onResponse with their own request code.
        if(viewModel.getSubordinateId() != null){
            new WorkScheduleUpdateTask(context, this).updateWorkSchedule(requestDto);
        } else{
            new WorkScheduleSaveTask(context, this).saveWorkSchedule(requestDto);
        }

    }


    // ─── Add an entry ─────────────────────────────────────────────────────

    private void addEntry(WorkScheduleType type, List<MarketItem> selected,
                          PjpRequest plan, TourRequest destination, boolean isRemovable) {

        // Returns with no row when there is no market list, no plan and no destination.
        if (CollectionUtils.isEmpty(selected) && plan == null && destination == null) return;

        // A route selection becomes one row per market through addRouteEntry.
        if (type == WorkScheduleType.ROUTE && selected != null) {
            for (MarketItem m : selected) addRouteEntry(m, isRemovable);
            return;
        }

        if (type == WorkScheduleType.PJP && plan != null) {
            Long markerId = (plan.getMarket() != null) ? plan.getMarket().getId() : null;
            // A plan for a market that already has a row merges into it. The merged plan replaces
            // the old one in the view model, and the same row is restyled, cleared and rebound, so
            // no second row is added. If the plan lookup or the row lookup returns null, the
            // incoming plan is not recorded and no row is made.
            if (markerId != null && viewModel.getDetailsById().containsKey(markerId)) {
                WorkScheduleEntryItemBinding existingItem = viewModel.getDetailsById().get(markerId);
                PjpRequest existingPlan = viewModel.findPlanById(markerId);
                if (existingPlan != null && existingItem != null) {
                    PjpRequest mergedPlan = mergePjp(existingPlan, plan);
                    viewModel.replacePlan(existingPlan, mergedPlan);
                    int accentColor = applyTypeStyle(existingItem, WorkScheduleType.PJP);
                    hideAllDetails(existingItem);
                    bindDetails(existingItem, null, mergedPlan, null, accentColor);
                    // The merged row stays removable unless it began as a fixed saved entry.
                    final boolean canRemoveMerged = !addedMarketIds.contains(markerId);
                    existingItem.removeButton.setVisibility(canRemoveMerged ? View.VISIBLE : View.GONE);
                    final WorkScheduleEntryItemBinding boundItem = existingItem;
                    final PjpRequest finalMergedPlan = mergedPlan;
                    final Long finalMarkerId = markerId;
                    existingItem.removeButton.setOnClickListener(v -> onPjpRemoveClick(canRemoveMerged, boundItem, finalMergedPlan, finalMarkerId, v));
                }
                return;
            }
        }

        // Inflated against the container for its layout params but not attached, so the addView
        // below decides its position.
        WorkScheduleEntryItemBinding item = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.work_schedule_entry_item,
                binding.entriesContainer,
                false
        );

        item.setType(type.getValue());

        int accentColor = applyTypeStyle(item, type);

        if (type == WorkScheduleType.PJP && plan != null) {
            Long markerId = (plan.getMarket() != null) ? plan.getMarket().getId() : null;
            // Plans without a market are never indexed and so never merge; each gets its own row.
            viewModel.addPlan(plan);
            if (markerId != null) {
                viewModel.getDetailsById().put(markerId, item);
                if (!isRemovable) addedMarketIds.add(markerId);
            }
        } else if (type == WorkScheduleType.TOUR && destination != null) {
            viewModel.addDestination(destination);
        }

        bindDetails(item, null, plan, destination, accentColor);

        item.removeButton.setVisibility(isRemovable ? View.VISIBLE : View.GONE);
        item.removeButton.setOnClickListener(v -> onEntryRemoveClick(isRemovable, item, type, plan, destination, v));

        // Index 0 puts the newest row at the top of the list.
        binding.entriesContainer.addView(item.getRoot(), 0);
    }

    /**
     * Each call records the single market in the view model and adds its row on top; the remove
     * button goes to onRouteRemoveClick, which takes out both the row and that market.
     */
    private void addRouteEntry(MarketItem selected, boolean isRemovable) {
        WorkScheduleEntryItemBinding item = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.work_schedule_entry_item,
                binding.entriesContainer,
                false
        );

        WorkScheduleType type = WorkScheduleType.ROUTE;
        item.setType(type.getValue());

        int accentColor = applyTypeStyle(item, type);

        viewModel.addMarkets(Collections.singletonList(selected));
        bindDetails(item, Collections.singletonList(selected), null, null, accentColor);

        item.removeButton.setVisibility(isRemovable ? View.VISIBLE : View.GONE);
        item.removeButton.setOnClickListener(v -> onRouteRemoveClick(isRemovable, item, selected, v));
        binding.entriesContainer.addView(item.getRoot(), 0);
    }

    /**
     * Styles the icon and type label for the given type and returns its accent color.
     */
    private int applyTypeStyle(WorkScheduleEntryItemBinding item, WorkScheduleType type) {
        int iconRes;
        int accentColor;
        int bgColor;

        // PJP and TOUR get their own icon and colours; any other type, ROUTE included, takes the
        // route style.
        if (type == WorkScheduleType.PJP) {
            iconRes     = R.drawable.ic_pjp_tour_plan;
            accentColor = ContextCompat.getColor(context, R.color.colorMenuIconPurple);
            bgColor     = ContextCompat.getColor(context, R.color.colorMenuBackgroundPurple);
        } else if (type == WorkScheduleType.TOUR) {
            iconRes     = R.drawable.ic_tour_plan;
            // Tour colours are fixed hex values parsed here rather than colour resources.
            accentColor = Color.parseColor("#2E7D32");
            bgColor     = Color.parseColor("#E8F5E9");
        } else {
            iconRes     = R.drawable.ic_route_plan;
            accentColor = ContextCompat.getColor(context, R.color.colorMenuIconBlue);
            bgColor     = ContextCompat.getColor(context, R.color.colorMenuBackgroundBlue);
        }

        item.typeIcon.setImageResource(iconRes);
        ImageViewCompat.setImageTintList(item.typeIcon, ColorStateList.valueOf(accentColor));
        item.typeIcon.setBackgroundTintList(ColorStateList.valueOf(bgColor));
        item.typeLabel.setTextColor(accentColor);
        item.typeLabel.setBackgroundTintList(ColorStateList.valueOf(bgColor));
        return accentColor;
    }

    /**
     * Only sets text and makes views visible, never hides them, so a fresh row relies on the
     * layout's defaults and a reused row relies on hideAllDetails. A market list fills the title
     * with one name per line; otherwise a plan with a market or a solnoTo fills the title area.
     */
    private void bindDetails(WorkScheduleEntryItemBinding item,
                             List<MarketItem> selected,
                             PjpRequest plan,
                             TourRequest destination,
                             int accentColor) {

        if (selected != null && !selected.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selected.size(); i++) {
                if (i > 0) sb.append("\n");
                sb.append(UiUtils.getDisplayText(context, selected.get(i).getName()));
            }
            item.titleText.setText(sb.toString());
            item.titleLayout.setVisibility(View.VISIBLE);
        } else if (plan != null && (plan.getMarket() != null || plan.getSolnoTo() != null)) {
            item.titleLayout.setVisibility(View.VISIBLE);
            if (plan.getMarket() != null) {
                item.titleText.setText(UiUtils.getDisplayText(context, plan.getMarket().getName()));
            }
            if (plan.getSolnoTo() != null) {
                item.solnoToText.setText(plan.getSolnoTo().getSolnoToName());
                item.solnoToText.setVisibility(View.VISIBLE);
            }
        }

        if (plan != null && plan.getStationType() != null) {
            item.stationTypeText.setText(plan.getStationType().getName());
            item.stationTypeText.setVisibility(View.VISIBLE);
        }

        boolean hasBadges = false;

        if (plan != null) {
            if (plan.getDistributors() != null && !plan.getDistributors().isEmpty()) {
                // The badge shows a count, e.g. three distributors give "3 " followed by the
                // distributor string.
                item.distributorBadge.setText(plan.getDistributors().size() + " " + getString(R.string.distributor));
                styleBadge(item.distributorBadge, accentColor);
                item.distributorBadge.setVisibility(View.VISIBLE);
                hasBadges = true;
            }
            if (plan.getProjects() != null && !plan.getProjects().isEmpty()) {
                item.projectBadge.setText(plan.getProjects().size() + " " + getString(R.string.project));
                styleBadge(item.projectBadge, accentColor);
                item.projectBadge.setVisibility(View.VISIBLE);
                hasBadges = true;
            }
        }
        // The badge row appears only when at least one badge has content.
        if (hasBadges) {
            item.badgesLayout.setVisibility(View.VISIBLE);
        }

        if (destination != null && !TextUtils.isEmpty(destination.getDestination())) {
            item.destinationText.setText(destination.getDestination());
            item.destinationText.setVisibility(View.VISIBLE);
        }

        if (destination != null && destination.getPurpose() != null && !TextUtils.isEmpty(destination.getPurpose().getName())) {
            // Shown as the purpose label, a colon and then the purpose name.
            item.purposeText.setText(getString(R.string.work_schedule_label_purpose) + ": " + destination.getPurpose().getName());
            item.purposeText.setVisibility(View.VISIBLE);
        }
    }

    // ─── Show date ───────────────────────────────────────────────────────

    private void showSelectedDate() {
        binding.dateText.setText(viewModel.getSelectedDateText());
    }

    // ─── Server Response ──────────────────────────────────────────────────

    @Override
    public void onResponse(ApiResponse response) {
        // Error responses end here without any message to the user.
        if (response.getData() instanceof ErrorResponse) return;

        if (CollectionUtils.isEqual(response.getRequestCode(), WorkScheduleSaveTask.requestCode)) {
            try {
                if (response.getData() instanceof ErrorResponse) throw new Exception();
                // The data is cast to Boolean; a null or non-Boolean value throws, and the catch
                // only prints the stack trace.
                if ((Boolean) response.getData()) {
                    // On a successful save today's cache is cleared, and a success message shows
                    // only in read-only mode; both paths then pop one screen.
                    viewModel.clearTodayCache();
                    NavController controller;
                    if (viewModel.isReadOnly()) {
                        UiUtils.showSuccess(context, R.string.work_schedule_submit_success_message);
                        controller = Navigation.findNavController(binding.getRoot());
                    } else {
                        controller = Navigation.findNavController(binding.getRoot());
                    }
                    controller.popBackStack();
                } else {
                    UiUtils.showError(context, context.getResources().getString(R.string.common_network_error_message_new));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (CollectionUtils.isEqual(response.getRequestCode(), WorkScheduleUpdateTask.requestCode)) {
            try {
                if (response.getData() instanceof ErrorResponse) throw new Exception();
                // A successful update pops one screen without clearing the cache or showing a
                // message.
                if ((Boolean) response.getData()) {
                    NavController controller = Navigation.findNavController(binding.getRoot());
                    controller.popBackStack();
                } else {
                    UiUtils.showError(context, context.getResources().getString(R.string.common_network_error_message_new));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
