/*
 * Checks small helper rules against the Robolectric application context: permission and setting
 * flags written and read back through preferences, market copying, name scoring, user id and rank
 * checks, and attendance entries kept in preferences. Each test writes through one helper and
 * reads through another, so both must use the same stored values. Several tests begin by asserting
 * empty defaults, which assumes nothing stored by another test is still visible.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.UserDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import enums.SettingKey;
import enums.ViewPermission;
import model.ScoredDistributor;

@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Taken by position so the test needs no particular constant names; the enum must have at
     * least two constants, or index 1 throws.
     */
    private final ViewPermission first = ViewPermission.values()[0];
    private final ViewPermission second = ViewPermission.values()[1];

    @Test
    public void permissionsReadStoredFlags() {
        // Before any flag is stored, the no-argument check is expected to fail.
        assertFalse(PermissionUtils.hasAllPermissions(context));
        PermissionUtils.setBooleanPreference(context, first.getName(), true);
        assertTrue(PermissionUtils.hasPermission(context, first));
        // The either-check passes when only one of its arguments is granted, here the second
        // argument.
        assertTrue(PermissionUtils.hasEitherPermission(context, second, first));
        // Fails because second has never been stored.
        assertFalse(PermissionUtils.hasAllPermissions(context, first, second));
        // A null stored for second must still read as not granted.
        PermissionUtils.setBooleanPreference(context, second.getName(), null);
        assertFalse(PermissionUtils.hasAnyPermission(context, second));
    }

    @Test
    public void settingsAreStoredByTheirType() {
        SettingKey key = SettingKey.MAXIMUM_DISTANCE_FROM_SUBJECT_FOR_ATTENDANCE;
        assertEquals(0, AppSettingsHelper.getIntSetting(context, key));
        // The type names are given in different cases ("integer" here, "BOOLEAN" below), so both
        // spellings are expected to be understood.
        AppSettingsHelper.setSettingFromString(context, key.getName(), "250", "integer");
        assertEquals(250, AppSettingsHelper.getIntSetting(context, key));
        AppSettingsHelper.setSettingFromString(context, SettingKey.SAVE_ENGAGEMENT.getName(), "true", "BOOLEAN");
        assertTrue(AppSettingsHelper.getBooleanSetting(context, SettingKey.SAVE_ENGAGEMENT));
        // Reset is expected to return both settings to their defaults, 0 and false.
        AppSettingsHelper.resetSettings(context);
        assertEquals(0, AppSettingsHelper.getIntSetting(context, key));
        assertFalse(AppSettingsHelper.getBooleanSetting(context, SettingKey.SAVE_ENGAGEMENT));
    }

    @Test
    public void marketCopyKeepsIdsNamesAndParents() {
        MarketDTO parent = new MarketDTO();
        parent.setId(1L);
        parent.setMarketName("North");
        SolnoToDTO level = new SolnoToDTO();
        level.setId(3L);
        level.setSolnoToName("Area");
        MarketDTO market = new MarketDTO();
        market.setId(7L);
        market.setMarketName("Mirpur");
        market.setMarketCode("M-7");
        market.setSolnoTo(level);
        // The null entry before the parent is expected to be dropped from the copy, which leaves
        // one parent at index 0.
        market.setParentMarketList(Arrays.asList(null, parent));
        MarketDTO copy = MarketUtils.copyMarket(market);
        assertEquals(Long.valueOf(7), copy.getId());
        // The market code is not expected to carry over, unlike id, name and level.
        assertNull(copy.getMarketCode());
        assertEquals("Area", copy.getSolnoTo().getSolnoToName());
        assertEquals(1, copy.getParentMarketList().size());
        assertEquals("North", copy.getParentMarketList().get(0).getMarketName());
        // A null list copies to null, not to an empty list.
        assertNull(MarketUtils.copyMarketList(null));
    }

    @Test
    public void scoresAccumulateAndValuesKeepOrder() {
        ScoreAccumulator accumulator = new ScoreAccumulator(new String[]{"rah"});
        // "Rahim Store" starts with "Rah", which matches the term "rah" despite the capital
        // letter, so the total rises above zero.
        accumulator.addScore("Rahim Store");
        double afterFirst = accumulator.getTotal();
        assertTrue(afterFirst > 0);
        // "Karim Store" does not contain "rah", so the total must stay exactly where the first
        // match left it.
        accumulator.addScore("Karim Store");
        assertEquals(afterFirst, accumulator.getTotal(), 0d);
        // Values come back in input order, not by score: "b" with 1 stays ahead of "a" with 5.
        assertEquals(Arrays.asList("b", "a"), ScoreAccumulator.collectValues(
                Arrays.asList(new ScoredDistributor<>("b", 1), new ScoredDistributor<>("a", 5))));
        assertEquals(Collections.emptyList(), ScoreAccumulator.collectValues(null));
    }

    @Test
    public void userAccessRules() {
        // The space after the comma is tolerated, and 7 is found as a whole entry.
        assertTrue(UserAccessChecks.containsId("12, 7,30", 7L));
        // 70 must not count as 7, so entries are compared whole rather than by substring.
        assertFalse(UserAccessChecks.containsId("12,70", 7L));
        UserDTO distributorUser = new UserDTO();
        distributorUser.setUserType("DISTRIBUTOR_USER");
        assertTrue(UserAccessChecks.hasLowerMarketRank(context, distributorUser));
        // A null user is not of lower rank.
        assertFalse(UserAccessChecks.hasLowerMarketRank(context, null));
        assertFalse(UserAccessChecks.isUserRoleAllowed(context, distributorUser));
    }

    @Test
    public void attendanceIsStoredOnlyForInAndOut() {
        long now = System.currentTimeMillis();
        // A null last argument still stores the entry; the type "IN" is expected to be written as
        // "In" after the millis, then the shift name.
        AttendanceText.saveAttendance(context, now, "IN", "Day", null);
        assertTrue(AppPrefs.getLastAttendanceIn(context).startsWith(now + ",In,Day,"));
        assertTrue(AppPrefs.isInSubmittedToday(context));
        // A "BREAK" entry is not stored, so no out entry appears.
        AttendanceText.saveAttendance(context, now, "BREAK", "Day", true);
        assertNull(AppPrefs.getLastAttendanceOut(context));
        // An "IN" with false clears the stored in entry and the submitted-today flag.
        AttendanceText.saveAttendance(context, now, "IN", "Day", false);
        assertNull(AppPrefs.getLastAttendanceIn(context));
        assertFalse(AppPrefs.isInSubmittedToday(context));
    }
}
