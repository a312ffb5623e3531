/*
 * Shows one site, chosen by the site_id argument, with its name, address text and menu, all driven
 * by LiveData from SiteEngagementViewModel. It also watches the activity-wide LoadingViewModel.
 * When that turns TRUE, it calls showLoading(false), fetches the site from the server and saves
 * the result through SiteRepository.
 */
package com.dalveno.generic.ui.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.helpers.SiteMenuItems;
import app.viewmodel2.LoadingViewModel;
import app.viewmodel2.MenuAdapter;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ProjectDTO;

import databinding.SiteDetailsFragmentBinding;
import entity.ProjectItem;
import loader.ApiResponse;
import projectapi.SiteRefreshRequest;
import repository.SiteRepository;

/**
 * The site details screen (dest_site_details, argument site_id): the site's name and point from
 * SiteEngagementViewModel and the site menu. After the location update reports a change through
 * LoadingViewModel, the site is read again from the server and stored.
 */
public class SiteDetailsFragment extends Fragment {
    private SiteDetailsFragmentBinding binding;
    private SiteEngagementViewModel viewModel;
    private LoadingViewModel loadingViewModel;
    private Long siteId;
    private DalveNoApplication application;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.site_details_fragment, container, false);
        // Lets LiveData bound in the layout follow the view's lifecycle.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.menuList.setLayoutManager(new LinearLayoutManager(requireContext()));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without the argument, siteId stays null: the view model is built with null and refreshes
        // are skipped.
        siteId = getArguments() != null && getArguments().containsKey("site_id") ? getArguments().getLong("site_id") : null;
        viewModel = new ViewModelProvider(this, new SiteEngagementViewModel.Factory(
                requireActivity().getApplication(), siteId)).get(SiteEngagementViewModel.class);
        viewModel.getSite().observe(getViewLifecycleOwner(), this::showSite);
        viewModel.getAddressText().observe(getViewLifecycleOwner(), binding.addressText::setText);
        application = (DalveNoApplication) requireActivity().getApplication();
        // Scoped to the activity, so the flag is shared with every fragment of that activity that
        // asks for it.
        loadingViewModel = new ViewModelProvider(requireActivity()).get(LoadingViewModel.class);
        loadingViewModel.getLoading().observe(getViewLifecycleOwner(), this::onSiteChanged);
    }

    private void showSite(ProjectItem site) {
        // A null site clears the name; the menu is still rebuilt for it.
        binding.siteName.setText(site != null ? site.getName() : null);
        viewModel.updateAddress(site);
        // A new adapter is set on each site change, replacing the whole menu list.
        binding.menuList.setAdapter(new MenuAdapter(requireActivity(), SiteMenuItems.getSiteMenuItems(requireContext(), site)));
    }

    private void onSiteChanged(Boolean changed) {
        // Only TRUE starts a refresh; false and null do nothing.
        if (!Boolean.TRUE.equals(changed) || siteId == null) return;
        loadingViewModel.showLoading(false);
        new SiteRefreshRequest(requireContext(), this::onRefreshed).execute(siteId);
    }

    private void onRefreshed(ApiResponse response) {
        // A null reply or data of another type is ignored, so a failed refresh leaves the stored
        // site unchanged.
        if (response != null && response.getData() instanceof ProjectDTO) {
            SiteRepository.getInstance(application.getDatabase())
                    .save((ProjectDTO) response.getData());
        }
    }
}
