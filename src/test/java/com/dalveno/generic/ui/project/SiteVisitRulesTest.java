/*
 * Exercises the static rules in EngagementUtils that the site list's visits depend on, with no
 * screen involved. Range checks are plain calls. The stored-visit test runs against the
 * Robolectric application, so saving, finishing and clearing a visit go through the
 * PREF_ENGAGEMENT preference, and each step reads that preference back.
 */
package com.dalveno.generic.ui.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalveno.generic.dto.EngagementDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import entity.LastVisitOrder;
import entity.ProjectItem;
import utils.EngagementUtils;
import utils.PrefStore;

/** The rules the site list's visits rest on: range, the stored visit, last-visit fetches. */
@RunWith(RobolectricTestRunner.class)
public class SiteVisitRulesTest {
    private static ProjectItem site(long id, Long marketId, String lastVisit, String sync) {
        ProjectItem site = new ProjectItem();
        site.setId(id);
        site.setMarketId(marketId);
        site.setLastVisitDate(lastVisit);
        site.setLastVisitSync(sync);
        return site;
    }

    @Test
    public void rangeNeedsTheUsersPointAndHoldsTheLimit() {
        // about 560 m apart
        assertTrue(EngagementUtils.isWithinRange(null, 23.7806, 90.4193, 23.7856, 90.4193, true));
        // The arguments run limit, site latitude and longitude, user latitude and longitude, then
        // a strict flag. A latitude gap of 0.005 degrees is roughly 556 m, so a 600 m limit holds
        // the pair, a 100 m limit does not, and a null limit passes.
        assertTrue(EngagementUtils.isWithinRange(600d, 23.7806, 90.4193, 23.7856, 90.4193, true));
        assertFalse(EngagementUtils.isWithinRange(100d, 23.7806, 90.4193, 23.7856, 90.4193, true));
        assertFalse(EngagementUtils.isWithinRange(null, 23.7806, 90.4193, null, null, false));
        // a site without a point passes only when not strict
        assertTrue(EngagementUtils.isWithinRange(100d, null, null, 23.78, 90.41, false));
        assertFalse(EngagementUtils.isWithinRange(100d, null, null, 23.78, 90.41, true));
    }

    @Test
    public void theStoredVisitIsCheckedInThenFinishedAndBuilt() {
        Context app = RuntimeEnvironment.getApplication();
        EngagementUtils.saveEngagement(app, 501L, 1_000_000L, 90.4193, 23.7806, "guid-1", null);
        List<String> stored = Arrays.asList(PrefStore.getString(app, "PREF_ENGAGEMENT", null).split(","));
        assertEquals(Long.valueOf(501), EngagementUtils.findId(stored));
        assertFalse(EngagementUtils.isSaveEngagementEnabled(stored));
        // another site's check-in is not offered while it runs; the running one's is
        assertFalse(EngagementUtils.canPerformAction(true, null, null, null, false, 501L, 502L));
        assertTrue(EngagementUtils.canPerformAction(true, null, null, null, true, null, 502L));
        // This call differs from the one above only in its first flag, so that flag alone
        // withholds the action.
        assertFalse(EngagementUtils.canPerformAction(false, null, null, null, true, null, 502L));

        // Finishes the stored visit at 1,090,000 ms; the record read back then yields a duration
        // of (1,090,000 − 1,000,000) / 1000 = 90 seconds.
        EngagementUtils.saveEngagementHistory(app, stored, 1_090_000L);
        List<String> finished = Arrays.asList(PrefStore.getString(app, "PREF_ENGAGEMENT", null).split(","));
        // The check-in point comes from the stored record, while the check-out point is the fix
        // passed here; that is why latitude 23.7806 and longitude 90.4194 are checked on different
        // ends.
        EngagementDTO visit = EngagementUtils.buildEngagementDto(app, site(501, 11L, null, null), finished, 23.7807, 90.4194);
        assertEquals(Long.valueOf(501), visit.getProject().getId());
        assertEquals(Long.valueOf(90), visit.getDuration());
        assertEquals("guid-1", visit.getXid());
        assertEquals(23.7806, visit.getCheckInLocation().getLatitude(), 0);
        assertEquals(90.4194, visit.getCheckOutLocation().getLongitude(), 0);

        EngagementUtils.clearEngagement(app);
        assertNull(PrefStore.getString(app, "PREF_ENGAGEMENT", null));
        // a customer visit is not a site visit
        assertNull(EngagementUtils.findId(Arrays.asList("VISIT_FOR_CUSTOMER", "7")));
    }

    @Test
    public void lastVisitsAreFetchedOncePerMarketAndDayAndCountedByDay() {
        List<ProjectItem> sites = Arrays.asList(site(1, 11L, null, null), site(2, 12L, "2026-12-16 10:00:00", "2026-12-16"),
                site(3, 11L, "2026-12-16", null), site(4, null, null, null), site(5, 13L, "2026-12-15 09:00:00", null));
        // Site 2 was already synced for the day and site 4 has no market, so only markets 11 and
        // 13 are fetched. Market 11 appears once though two sites share it, and passing market 13
        // narrows the list to that market.
        assertEquals(Arrays.asList(11L, 13L), EngagementUtils.collectIds(sites, null, "2026-12-16"));
        assertEquals(Arrays.asList(13L), EngagementUtils.collectIds(sites, 13L, "2026-12-16"));
        // Sites 2 and 3 have a last visit on the given day, one with a time and one without,
        // giving 2; site 5's visit falls on the day before.
        assertEquals(2, EngagementUtils.countByDate(sites, "2026-12-16"));

        LastVisitOrder sitesType = new LastVisitOrder();
        sitesType.setName("VISIT_FOR_PROJECT");
        sitesType.setDistance(150d);
        LastVisitOrder customers = new LastVisitOrder();
        customers.setName("VISIT_FOR_CUSTOMER");
        customers.setDistance(50d);
        assertEquals(150d, EngagementUtils.calculateTolerance(Arrays.asList(customers, sitesType)), 0);
        assertNull(EngagementUtils.calculateTolerance(Arrays.asList(customers)));
    }
}
