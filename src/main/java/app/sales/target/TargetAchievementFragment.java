package app.sales.target;

import loader.TargetLoader;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.helpers.RoleChecker;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.targetAndAchievement.MarketTargetDTO;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import java.util.List;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.CollectionUtils;

import ui.model.MarketFilter;

import sync.MarketLevelSync;

import databinding.TargetAndAchievementListFragmentBinding;

/**
 * SHOWS THE TARGETS FOR ONE TYPE AND FOR-TYPE PAIR, WITH ONE CHIP PER MARKET LEVEL. IT RELOADS
 * WHEN THE ACTIVITY-SCOPED DateFilterViewModel RAISES ITS LOADING OR VISIBILITY FLAG.
 */
public class TargetAchievementFragment extends Fragment implements ResponseListener {

    /**
     * SET IN onAttach. EVERY USE BELOW ASSUMES THE FRAGMENT IS ATTACHED.
     */
    private Context context;
    private TargetAndAchievementListFragmentBinding binding;
    private TargetAchievementViewModel viewModel;
    private TargetAchievementAdapter2 adapter;
    private DateFilterViewModel sharedViewModel;

    /**
     * SETUP ALL REQUIRED RECYCLERVIEWS
     */
    private void setupRecycler() {
        // SETUP LAYOUT MANAGER
        LinearLayoutManager viewManager = new LinearLayoutManager(context);
        viewManager.setOrientation(LinearLayoutManager.VERTICAL);
        // SEPARATOR
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, viewManager.getOrientation());
        // SET RECYCLER
        binding.recyclerView.setLayoutManager(viewManager);
        binding.recyclerView.addItemDecoration(dividerItemDecoration);
        // FILL RECYCLER WITH DATA
        adapter = new TargetAchievementAdapter2(context, viewModel.getType(), viewModel.getForType());
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * <h1>LOAD TARGETS</h1>
     */
    private void loadTargets() {
        // A NEW LOADER IS MADE FOR EACH REQUEST. RESULTS COME BACK THROUGH onResponse BECAUSE THIS
        // FRAGMENT IS THE LISTENER.
        TargetLoader loader = new TargetLoader(context, this);
        loader.setFilter(viewModel.getReport());
        loader.setTab(viewModel.getType());
        loader.setPage(viewModel.getForType());
        loader.load();
    }

    /**
     * SET THE SELECTED MARKET LEVEL INTO THE FILTER DTO
     * <p>SO THAT THIS DATA WILL BE USED TO FETCH FILTER SPECIFIC DATA</p>
     *
     * @param level MARKET LEVEL
     */
    private void applySolnoTo(SolnoToDTO level) {
        MarketFilter filter = viewModel.getReport();
        // WITH NO REPORT SET YET, A NEW FILTER STILL CARRIES THE MARKET LEVEL.
        if (filter == null) {
            filter = new MarketFilter();
        }
        filter.setSolnoTo(level);
        viewModel.setReport(MarketFilter.copyOf(filter));
    }

    /**
     * OBSERVE DATA FROM REMOTE
     */
    private void observeData() {
        // OBSERVE TARGETS
        observeTargets(viewModel.getTargets());
        // DATE AND MARKET FILTER: CHIP CLICK AND FILTER SAVE CLICK
        observeSaveFlag(sharedViewModel.getLoading());
        // THE VISIBILITY FLAG IS THE RELOAD TRIGGER. onChipClicked RAISES IT AND onReloadChanged
        // CLEARS IT.
        observeReloadFlag(sharedViewModel.getVisibility());
    }

    /**
     * <h1>OBSERVE RELOAD FLAG</h1>
     * <p>FETCH THE REPORT DATA ONLY WHEN RELOAD FLAG CHANGES</p>
     *
     * @param flag RELOAD FLAG
     */
    private void observeReloadFlag(LiveData<Boolean> flag) {
        // TIED TO THE VIEW LIFECYCLE, SO THE OBSERVER GOES AWAY WITH THE VIEW AND IS NOT DOUBLED
        // WHEN THE VIEW IS RECREATED.
        flag.observe(getViewLifecycleOwner(), this::onReloadChanged);
    }

    /**
     * <h1>OBSERVE SAVE FLAG</h1>
     * <p>FETCH THE REPORT DATA FOR THE SELECTED MARKET LEVEL AND FILTER DATA (DATE INTERVAL)</p>
     *
     * @param flag SAVED FILTER FLAG
     */
    private void observeSaveFlag(LiveData<Boolean> flag) {
        flag.observe(getViewLifecycleOwner(), this::onSaveSucceeded);
    }

    /**
     * <h1>OBSERVE TARGETS</h1>
     * SHOW THE COLLECTED TARGETS
     *
     * @param data TARGET LIST
     */
    private void observeTargets(LiveData<List<MarketTargetDTO>> data) {
        data.observe(getViewLifecycleOwner(), this::onTargetsLoaded);
    }

    /**
     * ADD A CHIP TO THE LIST
     *
     * @param dto MARKET LEVEL
     */
    private void addMarketChip(SolnoToDTO dto) {
        // A NULL ENTRY IN THE LEVEL LIST GETS NO CHIP.
        if (dto != null) {
            Chip chip = new Chip(context);
            chip.setText(dto.getSolnoToName());
            chip.setChipDrawable(ChipDrawable.createFromAttributes(context, null, 0, R.style.Widget_MaterialComponents_Chip_Filter));
            chip.setEnsureMinTouchTargetSize(true);
            BaseEntityDTO selectedSolnoTo = viewModel.getSolnoTo();
            if (selectedSolnoTo != null) {
                // MATCHED BY ID, NOT BY OBJECT, SO THE SESSION LEVEL AND THE SYNCED LEVEL CHECK
                // THE SAME CHIP.
                if (CollectionUtils.isEqual(dto.getId(), selectedSolnoTo.getId())) {
                    chip.setChecked(true);
                }
            }
            // THE CLICK ONLY RECORDS THE LEVEL AND RAISES THE RELOAD FLAG. FETCHING AND REDRAWING
            // THE CHIPS HAPPEN IN onReloadChanged.
            chip.setOnClickListener(v -> onChipClicked(dto, v));
            binding.chipGroup.addView(chip);
        }
    }

    /**
     * FETCH CURRENT-LOGGED USER'S MARKET LEVEL
     *
     * @return MARKET LEVEL
     */
    private SolnoToDTO currentUserSolnoTo() {
        UserDTO userDTO = RoleChecker.getCurrentUser(context);
        // RETURNS NULL WHEN THERE IS NO SESSION USER, NO ROLE, OR NO MARKET LEVEL ON THE ROLE.
        return (userDTO != null && userDTO.getUserRole() != null && userDTO.getUserRole().getSolnoTo() != null) ?
                userDTO.getUserRole().getSolnoTo() : null;
    }

    /**
     * READ ARGUMENTS
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // THESE KEYS MUST MATCH newInstance. A MISSING KEY GIVES 0, WHICH IS ALSO THE VIEW
            // MODEL DEFAULT.
            int type = args.getInt("TARGET_AND_ACHIEVEMENT_TYPE", 0);
            int forType = args.getInt("TARGET_AND_ACHIEVEMENT_FOR_TYPE", 0);
            viewModel.setType(type);
            viewModel.setForType(forType);
            // STARTS ON THE USER'S OWN LEVEL SO THAT CHIP IS CHECKED FIRST. WITHOUT ARGUMENTS THE
            // LEVEL STAYS NULL AND NO CHIP IS CHECKED.
            viewModel.setSolnoTo(currentUserSolnoTo());
        }
    }

    /**
     * RESTORE SAVED FILTER (USED FOR DATE BASED REPORT)
     */
    private void restoreReport() {
        // TAKEN FROM THE SHARED DATE FILTER SO THE FIRST LOAD USES THE PERIOD ALREADY CHOSEN IN
        // THE ACTIVITY.
        MarketFilter filter = sharedViewModel.getDate().getValue();
        viewModel.setReport(MarketFilter.copyOf(filter));
    }

    /**
     * FETCH REPORT
     */
    private void fetchReport() {
        loadTargets();
    }

    /**
     * HANDLER: ON CHIP CLICKED
     *
     * @param selectedLevel SELECTED MARKET LEVEL
     * @param view          VIEW
     */
    private void onChipClicked(SolnoToDTO selectedLevel, View view) {
        viewModel.setSolnoTo(selectedLevel);
        // A RELOAD IS REQUESTED THROUGH THE SHARED FLAG INSTEAD OF FETCHING DIRECTLY.
        sharedViewModel.setVisibility(true);
    }

    /**
     * <h1>ON RELOAD CHANGES</h1>
     * <p>ONLY RUN REPORT FETCH JOB WHEN RELOAD FLAG IS <code>TRUE</code></p>
     *
     * @param trigger RELOAD TRIGGER
     */
    private void onReloadChanged(Boolean trigger) {
        // KEEPS THE CURRENT DATE FILTER AND SWAPS ONLY ITS MARKET LEVEL. THE CHIPS ARE REBUILT SO
        // THE CHECKED ONE FOLLOWS THE NEW LEVEL.
        if (trigger) {
            applySolnoTo(viewModel.getSolnoTo());
            refreshChips();
            fetchReport();
            // CLEARED AFTER HANDLING SO EACH TRUE ASKS FOR ONE RELOAD. FALSE IS IGNORED ABOVE.
            sharedViewModel.setVisibility(false);
        }
    }

    /**
     * RELOADS INFO WHEN FILTER IS APPLIED
     *
     * @param applied DATA SHARING FLAG
     */
    private void onSaveSucceeded(Boolean applied) {
        if (applied) {
            MarketFilter info = sharedViewModel.getDate().getValue();
            // THE SAVED DATE FILTER REPLACES THE WHOLE REPORT. THE MARKET LEVEL MUST THEREFORE BE
            // APPLIED AFTER THIS, OR THE SELECTED LEVEL IS LOST.
            viewModel.setReport(MarketFilter.copyOf(info));
            applySolnoTo(viewModel.getSolnoTo());
            refreshChips();
            fetchReport();
            // CLEARED AFTER HANDLING, THE SAME WAY AS THE RELOAD FLAG.
            sharedViewModel.setLoading(false);
        }
    }

    /**
     * LOAD TARGETS
     *
     * @param targetList TARGET LIST
     */
    private void onTargetsLoaded(List<MarketTargetDTO> targetList) {
        // GUARDS AGAINST A CALL BEFORE setupRecycler HAS CREATED THE ADAPTER.
        if (adapter != null) {
            adapter.setAllTargets(targetList);
        }
    }

    public static TargetAchievementFragment newInstance(int type, int forType) {
        TargetAchievementFragment fragment = new TargetAchievementFragment();
        Bundle args = new Bundle();
        // THESE KEYS ARE READ BACK BY readArguments.
        args.putInt("TARGET_AND_ACHIEVEMENT_FOR_TYPE", forType);
        args.putInt("TARGET_AND_ACHIEVEMENT_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * <h1>REFRESH CHIPS</h1>
     */
    private void refreshChips() {
        // CLEARED FIRST SO THAT REPEATED REFRESHES DO NOT STACK DUPLICATE CHIPS.
        binding.chipGroup.removeAllViews();
        MarketLevelSync sync = new MarketLevelSync(context);
        // THE LIST IS BUILT FROM THE USER'S OWN LEVEL, NOT THE SELECTED ONE, SO THE SAME SET OF
        // CHIPS STAYS AFTER A SELECTION.
        SolnoToDTO solnoTo = currentUserSolnoTo();
        List<SolnoToDTO> levels = sync.fetchMarketLevels(solnoTo);
        if (CollectionUtils.isNotEmpty(levels)) {
            for (SolnoToDTO level : levels) {
                addMarketChip(level);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ORDER MATTERS. ARGUMENTS SET THE LEVEL USED BY refreshChips AND THE TYPES USED BY
        // setupRecycler, AND THE ADAPTER EXISTS BEFORE observeData STARTS DELIVERING TARGETS.
        viewModel = new ViewModelProvider(this).get(TargetAchievementViewModel.class);
        // SCOPED TO THE ACTIVITY SO THE DATE FILTER AND FLAGS ARE SHARED WITH OTHER FRAGMENTS OF
        // THE SAME ACTIVITY.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(DateFilterViewModel.class);
        // READ ARGUMENTS
        readArguments();
        // RESTORE REPORT
        restoreReport();
        // SETUP CHIP LIST FOR MARKET-LEVEL
        refreshChips();
        // SETUP RECYCLER VIEW
        setupRecycler();
        // DOWNLOAD DATA FROM REMOTE
        fetchReport();
        // OBSERVE DATA
        observeData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.target_and_achievement_list_fragment, container, false);
        binding.setLifecycleOwner(this);
        binding.setShowChips(true);
        return binding.getRoot();
    }

    @Override
    public void onResponse(ApiResponse response) {
        // NULL RESPONSES AND TAGS OTHER THAN THE TARGET REQUEST ARE IGNORED.
        if (response == null) {
            return;
        }
        if (CollectionUtils.isSameRequest(response.getRequestCode(), TargetLoader.REQUEST_TARGETS)) {
            try {
                Object vo = response.getData();
                if (vo instanceof ErrorResponse) {
                    // AN ERROR PAYLOAD, OR DATA THAT IS NOT A LIST, ENDS IN THE CATCH. IT IS ONLY
                    // PRINTED, AND THE SHOWN TARGETS STAY AS THEY WERE.
                    throw new Exception();
                } else {
                    List<MarketTargetDTO> targetList = (List<MarketTargetDTO>) response.getData();
                    viewModel.postTargets(targetList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
