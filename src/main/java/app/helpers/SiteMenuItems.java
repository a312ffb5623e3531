/*
 * Builds the action menu for one site, given as a ProjectItem. Each entry is a MenuItem2 carrying
 * a navigation destination id or an activity class, plus a Bundle of arguments. Which entries
 * appear depends on whether the site has coordinates, whether its id is positive, and the
 * ViewPermission checks made through PermissionUtils. The view-location and update-location
 * entries exclude each other, since both test the same isLocationEmpty result. Each entry added is
 * enabled.
 */
package app.helpers;

import android.content.Context;
import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.engagement.EngagementListActivity;
import com.dalveno.generic.ui.requisition.SampleRequisitionAddActivity;
import com.dalveno.generic.ui.requisition.SampleRequisitionListActivity;

import java.util.ArrayList;
import java.util.List;

import enums.ViewPermission;
import enums.VisitType;
import model.MenuItem2;
import entity.ProjectItem;
import utils.CollectionUtils;

public class SiteMenuItems {

    /**
     * Returns an empty list when context or the site is null. Items are added in
     * a fixed order.
     */
    public static List<MenuItem2> getSiteMenuItems(Context context, ProjectItem selectedProject) {
        // Callers always get a list, empty when context or site is missing.
        List<MenuItem2> menus = new ArrayList<>();
        if (context == null)
            return menus;
        // Returns before any getter is called on the site, so a null site yields the empty list.
        if ((selectedProject != null ? selectedProject : null) == null)
            return menus;

        // location view menu
        if (!CollectionUtils.isLocationEmpty(selectedProject.getLatitude(), selectedProject.getLongitude())) {
            // Shown only when the site has coordinates. The map receives them with
            // SHOW_DIRECTION_AT_MAP set to true.
            Bundle dataBundle = new Bundle();
            dataBundle.putDouble("LATITUDE", selectedProject.getLatitude());
            dataBundle.putDouble("LONGITUDE", selectedProject.getLongitude());
            dataBundle.putBoolean("SHOW_DIRECTION_AT_MAP", true);
            MenuItem2 menuItem = new MenuItem2(
                    R.string.menu_site_view_location,
                    R.drawable.ic_location,
                    R.id.dest_map,
                    dataBundle
            );
            menuItem.setEnabled(true);
            menus.add(menuItem);
        }

        // location update menu
        if (CollectionUtils.isLocationEmpty(selectedProject.getLatitude(), selectedProject.getLongitude())) {
            // Only for a site without coordinates, and only if the user may either edit the
            // project or update its location. The whole site object is passed under "site".
            if (PermissionUtils.hasPermission(context, ViewPermission.EDIT_PROJECT) ||
                    PermissionUtils.hasPermission(context, ViewPermission.UPDATE_PROJECT_LOCATION)) {
                Bundle dataBundle = new Bundle();
                dataBundle.putSerializable("site", selectedProject);
                MenuItem2 menuItem = new MenuItem2(
                        R.string.menu_site_update_location,
                        R.drawable.ic_location_new,
                        R.id.dest_site_update_location,
                        dataBundle
                );
                menuItem.setEnabled(true);
                menus.add(menuItem);
            }
        }

        // site edit menu: the site form in edit mode (TYPE 1) for this site
        if (CollectionUtils.isPositive(selectedProject.getId())
                && PermissionUtils.hasPermission(context, ViewPermission.EDIT_PROJECT)) {
            // A site whose id is not positive gets no edit entry, even if the user has
            // EDIT_PROJECT.
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("TYPE", 1);
            dataBundle.putLong("site_id", selectedProject.getId());
            MenuItem2 menuItem = new MenuItem2(
                    R.string.navigation_site_edit,
                    R.drawable.ic_project_v2,
                    R.id.dest_site_manage,
                    dataBundle
            );
            menuItem.setEnabled(true);
            menus.add(menuItem);
        }

        // project engagement item
        if (CollectionUtils.isPositive(selectedProject.getId())) {
            // Opens EngagementListActivity by class rather than by navigation id. IS_FOR_PROJECT,
            // VISIT_TYPE and VISIT_FOR mark the request as a project visit history for this site.
            if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_PROJECT_ENGAGEMENT)) {
                Bundle dataBundle = new Bundle();
                dataBundle.putBoolean("IS_FOR_PROJECT", true);
                dataBundle.putString("VISIT_TYPE", "VISIT_HISTORY_FROM_PROJECT");
                dataBundle.putString("VISIT_FOR", VisitType.VISIT_FOR_PROJECT.getName());
                dataBundle.putSerializable("site", selectedProject);
                MenuItem2 menuItem = new MenuItem2(context.getString(R.string.project_engagement_list), R.drawable.ic_visit_list_new, EngagementListActivity.class, dataBundle);
                menuItem.setEnabled(true);
                menus.add(menuItem);
            }
        }

        // project demand menu
        if (CollectionUtils.isPositive(selectedProject.getId())) {
            // Needs both a positive id and VIEW_PROJECT_DEMAND; the site travels under "site".
            if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_PROJECT_DEMAND)) {
                Bundle dataBundle = new Bundle();
                dataBundle.putSerializable("site", selectedProject);
                MenuItem2 menuItem = new MenuItem2(
                        R.string.project_demand,
                        R.drawable.ic_demand,
                        R.id.dest_project_demand_manage,
                        dataBundle
                );
                menuItem.setEnabled(true);
                menus.add(menuItem);
            }
        }

        // Sample Requisition Add
        if (PermissionUtils.hasPermission(context, ViewPermission.CREATE_SAMPLE_REQUISITION_FOR_PROJECT)) {
            // The two sample-requisition entries depend only on permissions, not on the id or
            // coordinates, so they also appear for a site without a positive id.
            Bundle dataBundle = new Bundle();
            dataBundle.putBoolean("IS_FOR_PROJECT", true);
            dataBundle.putSerializable("site", selectedProject);
            MenuItem2 menuItem = new MenuItem2(context.getString(R.string.menu_sample_requisition_add), R.drawable.ic_stock_new, SampleRequisitionAddActivity.class, dataBundle);
            menuItem.setEnabled(true);
            menus.add(menuItem);
        }

        // Sample Requisition List
        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_SAMPLE_REQUISITIONS_FOR_PROJECT)) {
            // Uses the same bundle keys as the add entry but opens the list activity.
            Bundle dataBundle = new Bundle();
            dataBundle.putBoolean("IS_FOR_PROJECT", true);
            dataBundle.putSerializable("site", selectedProject);
            MenuItem2 menuItem = new MenuItem2(context.getString(R.string.menu_sample_requisition_list), R.drawable.ic_stock_new, SampleRequisitionListActivity.class, dataBundle);
            menuItem.setEnabled(true);
            menus.add(menuItem);
        }

        return menus;
    }

}
