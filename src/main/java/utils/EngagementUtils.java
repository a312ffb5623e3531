package utils;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.helpers.RoleChecker;
import app.sync.EngagementRepository;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.workmanager.VisitWorker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import entity.LastVisitOrder;
import entity.ProjectItem;
import enums.VisitType;
import offline.OfflineEngagement;

/**
 * The running site visit and the rules of starting and finishing one. The visit is kept in the
 * PREF_ENGAGEMENT preference as the customer and distributor visits keep theirs: 0 visit type, 1 id,
 * 2 check-in millis, 3 longitude, 4 latitude, 5 visit id, 6 check-out millis ("null" while
 * checked in).
 */
public class EngagementUtils {
    private static final String PREF_ENGAGEMENT = "PREF_ENGAGEMENT";

    private EngagementUtils() {
    }

    /**
     * Whether the user stands close enough to the site: always when no distance limit is set
     * (null or 0); never without the user's point; a site without a point passes unless strict.
     */
    public static boolean isWithinRange(Double tolerance, Double siteLatitude, Double siteLongitude,
                                        Double userLatitude, Double userLongitude, boolean strict) {
        if (CollectionUtils.isLocationMissing(userLatitude, userLongitude)) return false;
        if (CollectionUtils.isLocationMissing(siteLatitude, siteLongitude)) return !strict;
        if (tolerance == null || tolerance <= 0) return true;
        Double distance = CollectionUtils.getDistanceInMeter(siteLatitude, userLatitude, siteLongitude, userLongitude);
        return distance != null && distance <= tolerance;
    }

    /**
     * Whether a site shows the check-in button: the user may visit sites, no visit runs (allowed)
     * and the running visit, if any, is not another's.
     */
    public static boolean canPerformAction(boolean editable, Double tolerance, Double latitude, Double longitude,
                                           boolean allowAction, Long runningSiteId, Long siteId) {
        return editable && allowAction && (runningSiteId == null || runningSiteId.equals(siteId));
    }

    /** Whether a new visit may start: none is stored. */
    public static boolean isSaveEngagementEnabled(List<String> stored) {
        return stored == null || stored.isEmpty();
    }

    /** The site id of the stored site visit; null when none or another kind of visit runs. */
    public static Long findId(List<String> stored) {
        if (stored == null || stored.size() < 2) return null;
        if (!VisitType.VISIT_FOR_PROJECT.getName().equals(stored.get(0))) return null;
        try {
            return Long.valueOf(stored.get(1).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Checks in: the site visit starts now at the given point. */
    public static void saveEngagement(Context context, Long siteId, long timestamp, Double longitude, Double latitude,
                                      String guid, Long checkOut) {
        PrefStore.putString(context, PREF_ENGAGEMENT, VisitType.VISIT_FOR_PROJECT.getName() + "," + siteId + ","
                + timestamp + "," + longitude + "," + latitude + "," + guid + "," + checkOut);
    }

    /** Marks the stored visit finished at the time given; nothing when no visit is stored. */
    public static void saveEngagementHistory(Context context, List<String> stored, long timestamp) {
        if (stored == null || stored.size() < 6) return;
        List<String> parts = new ArrayList<>(stored.subList(0, 6));
        parts.add(String.valueOf(timestamp));
        PrefStore.putString(context, PREF_ENGAGEMENT, String.join(",", parts));
    }

    public static void clearEngagement(Context context) {
        PrefStore.remove(context, PREF_ENGAGEMENT);
    }

    /**
     * The finished site visit as the server takes it: the site, the user, the check-in time and
     * point from the stored visit, the check-out time (stored, else now) and point given.
     */
    public static EngagementDTO buildEngagementDto(Context context, ProjectItem site, List<String> stored,
                                                   Double latitude, Double longitude) {
        EngagementDTO engagement = new EngagementDTO();
        ProjectDTO project = new ProjectDTO();
        project.setId(site != null ? site.getId() : null);
        engagement.setProject(project);
        engagement.setUser(RoleChecker.getCurrentUser(context));
        engagement.setVisitFor(VisitType.VISIT_FOR_PROJECT.getName());
        long checkOut = System.currentTimeMillis();
        if (stored != null && stored.size() >= 7) {
            Long out = toLong(stored.get(6));
            if (out != null) checkOut = out;
        }
        Long checkIn = stored != null && stored.size() >= 3 ? toLong(stored.get(2)) : null;
        if (checkIn == null) checkIn = checkOut;
        engagement.setCheckInTime(DateUtils.formatDateTime(DateUtils.toCalendar(checkIn)));
        engagement.setCheckOutTime(DateUtils.formatDateTime(DateUtils.toCalendar(checkOut)));
        engagement.setDuration(Math.max(0L, (checkOut - checkIn) / 1000));
        if (stored != null && stored.size() >= 6) {
            engagement.setXid(stored.get(5));
            engagement.setCheckInLocation(location(toDouble(stored.get(4)), toDouble(stored.get(3))));
        }
        engagement.setCheckOutLocation(location(latitude, longitude));
        return engagement;
    }

    /** Queues the finished visit for VisitWorker, which sends it when the network is there. */
    public static void scheduleEngagementSync(Context context, EngagementDTO engagement, long timestamp) {
        OfflineEngagement offline = new OfflineEngagement();
        offline.setData(new Gson().toJson(engagement));
        offline.setType(engagement.getVisitFor());
        offline.setTime(timestamp);
        new EngagementRepository(context).insert(offline);
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(VisitWorker.class, 15, TimeUnit.MINUTES)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("visit_add_worker",
                ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    /** The distance limit of site visits: the one of the visit type named for sites; null if none. */
    public static Double calculateTolerance(List<?> visitTypes) {
        if (visitTypes == null) return null;
        for (Object item : visitTypes) {
            if (item instanceof LastVisitOrder
                    && VisitType.VISIT_FOR_PROJECT.getName().equals(((LastVisitOrder) item).getName())) {
                return ((LastVisitOrder) item).getDistance();
            }
        }
        return null;
    }

    /** As calculateTolerance. */
    public static Double calculateTotal(List<LastVisitOrder> visitTypes) {
        return calculateTolerance(visitTypes);
    }

    /**
     * Whether a visit of this site may be made: the user may visit sites, no other visit runs, and
     * where a distance limit is set, the user's point is known.
     */
    public static boolean checkValidity(boolean createProjectEngagement, Double tolerance, Double latitude,
                                        Double longitude, List<String> stored, Long siteId) {
        if (!createProjectEngagement) return false;
        if (!isSaveEngagementEnabled(stored) && !CollectionUtils.isSameId(findId(stored), siteId)) return false;
        return tolerance == null || tolerance <= 0 || !CollectionUtils.isLocationMissing(latitude, longitude);
    }

    /**
     * The markets whose sites' last visits are to be fetched: those of the sites not fetched on
     * the given day, in list order; only the market given, when one is.
     */
    public static List<Long> collectIds(List<ProjectItem> sites, Long marketId, String date) {
        Set<Long> ids = new LinkedHashSet<>();
        if (sites != null) {
            for (ProjectItem site : sites) {
                if (site == null || site.getMarketId() == null || date.equals(site.getLastVisitSync())) continue;
                if (marketId == null || marketId.equals(site.getMarketId())) ids.add(site.getMarketId());
            }
        }
        return new ArrayList<>(ids);
    }

    /** How many of the sites were visited on the given day. */
    public static int countByDate(List<ProjectItem> sites, String date) {
        int count = 0;
        if (sites != null) {
            for (ProjectItem site : sites) {
                if (site != null && site.getLastVisitDate() != null && site.getLastVisitDate().startsWith(date)) count++;
            }
        }
        return count;
    }

    private static LocationDTO location(Double latitude, Double longitude) {
        LocationDTO location = new LocationDTO();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static Long toLong(String text) {
        try {
            return Long.valueOf(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Double toDouble(String text) {
        try {
            return Double.valueOf(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
