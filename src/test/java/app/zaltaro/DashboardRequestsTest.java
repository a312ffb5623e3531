/*
 * Drives the request classes behind the dashboard and team screens against BackendStub and checks
 * both their replies and what lands in the stub's tables. Most requests are given replies::add as
 * their callback, and reply(code) waits for and removes the first reply carrying that request
 * code. signIn switches the account in the middle of a test, which is how one user's uploaded or
 * stored data is checked from another account's view. The market report test calls the service
 * directly through a MarketReportTask subclass instead of the callback.
 */
package app.zaltaro;

import static com.dalveno.generic.TestApp.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.helpers.ApiServiceFactory;
import app.helpers.AppPrefs;
import app.kpi.UserKpiTask;
import app.location.LastLocationLoader;
import app.location.UserLocationTimelineLoader;
import app.market.MarketReportTask;
import app.movement.MovementListTask;
import app.movement.TeamPresenceFlagRequest;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.LocationPointDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MovementListDto;
import com.dalveno.generic.dto.MovementListRequest;
import com.dalveno.generic.dto.UserProductTargetDTO;
import com.dalveno.generic.dto.microservice.LastLocationDto;
import com.dalveno.generic.dto.microservice.PlanVisitOrderInvoiceKpiDto;
import com.dalveno.generic.dto.microservice.UserKpiRequestDto;
import com.dalveno.generic.dto.microservice.UserLocationTimelineDto;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendStub;
import loader.ApiResponse;
import loader.ErrorResponse;
import model.User;
import service.UserProductTargetService;
import storage.LocationPointStore;
import ui.model.MarketFilter;
import utils.DateUtils;

/**
 * The dashboard's and the team's requests as the app sends them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardRequestsTest {
    private DalveNoApplication app;
    private BackendStub backend;
    /**
     * Filled by callbacks in arrival order and drained by reply().
     */
    private final List<ApiResponse> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
    }

    /** The data of the next reply tagged with the code, once it has come. */
    private Object reply(Integer code) {
        // Blocks until a reply with this code has arrived.
        TestApp.waitFor(() -> replies.stream().anyMatch(r -> code.equals(r.getRequestCode())));
        ApiResponse reply = replies.stream().filter(r -> code.equals(r.getRequestCode())).findFirst().get();
        // Removing it lets the same request run again, as the timeline does, and be answered by
        // its own reply rather than the earlier one.
        replies.remove(reply);
        return reply.getData();
    }

    /**
     * Only position and time vary; accuracy, battery and address are fixed for every point.
     */
    private static LocationPointDTO.PointDTO point(double latitude, double longitude, String time) {
        LocationPointDTO.PointDTO point = new LocationPointDTO.PointDTO();
        point.setLatitude(latitude);
        point.setLongitude(longitude);
        point.setAccuracy(12.0);
        point.setBatteryStatus("80%");
        point.setLocationTime(time);
        point.setAddress("Road 2, Dhanmondi");
        return point;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void uploadedPointsLeaveTheDeviceAndShowInTheTeamsLocations() throws Exception {
        // Today's date is prefixed to the times so both points fall on the current day.
        String today = DateUtils.formatDate(Calendar.getInstance());
        signIn("rahim", "field123", "ENABLE_LOCATION_TRACKING");
        LocationPointStore store = new LocationPointStore(app);
        store.save(point(23.7386, 90.3752, today + " 09:10:00"));
        store.save(point(23.7401, 90.3770, today + " 09:40:00"));
        // The finally block removes user 101's points even when an assertion fails, so they do not
        // remain in location_points.
        try {
            DashboardViewModel2 dashboard = new DashboardViewModel2(app);
            dashboard.uploadLocation();
            // The upload counts as done once the local store is empty, so the store is expected to
            // be cleared only after sending.
            TestApp.waitFor(() -> store.getPoints().isEmpty());
            List<JsonObject> uploaded = new ArrayList<>();
            for (JsonObject row : backend.table("location_points")) {
                // Only user 101's rows are counted, since the table can hold rows of other users.
                if (row.get("userId").getAsLong() == 101) uploaded.add(row);
            }
            assertEquals(2, uploaded.size());
            // The device id field is accepted under either key casing.
            assertTrue(uploaded.get(0).has("Imei") || uploaded.get(0).has("imei"));

            // rahim's manager sees his last point of the day, and his timeline in order
            signIn("karim", "manager123");
            new LastLocationLoader(app, replies::add, null).execute();
            List<LastLocationDto> last = (List<LastLocationDto>) reply(LastLocationLoader.requestCode);
            LastLocationDto rahim = last.stream().filter(l -> l.getUserId() == 101L).findFirst().get();
            // 23.7401 is the 09:40 point, the later of the two, so the last location is chosen by
            // time.
            assertEquals(23.7401, rahim.getLatitude(), 1e-9);
            assertNotNull(rahim.getUserName());

            UserLocationTimelineLoader timeline = new UserLocationTimelineLoader(app, replies::add);
            timeline.setUser(new User(101L, "rahim", Calendar.getInstance()));
            timeline.execute();
            List<UserLocationTimelineDto> points = (List<UserLocationTimelineDto>) reply(UserLocationTimelineLoader.requestCode);
            // Both points come back, oldest first.
            assertEquals(2, points.size());
            assertEquals(today + " 09:10:00", points.get(0).getLocationTime());
            assertEquals(today + " 09:40:00", points.get(1).getLocationTime());

            // a representative may not see his supervisor's day
            signIn("sumon", "field456");
            // The same loader, still set to user 101, is re-run under the other account; the
            // reply's data must be an ErrorResponse.
            timeline.execute();
            assertTrue(reply(UserLocationTimelineLoader.requestCode) instanceof ErrorResponse);
        } finally {
            backend.table("location_points").removeIf(row -> row.get("userId").getAsLong() == 101);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRepresentativeOnAMovementIsToldSoAndSeesIt() throws Exception {
        signIn("sumon", "field456", "MOVEMENT_REQUEST_SUBMIT");
        new TeamPresenceFlagRequest(app, replies::add).execute();
        // This account is on a movement today, so the flag comes back true.
        assertEquals(Boolean.TRUE, reply(TeamPresenceFlagRequest.REQUEST_ID));

        // through the dashboard: the flag is kept for today, so the movement session is valid
        DashboardViewModel2 dashboard = new DashboardViewModel2(app);
        dashboard.loadTeamPresenceFlag();
        // The value stays null until the reply has arrived.
        TestApp.waitFor(() -> dashboard.getTeamPresenceEnabled().getValue() != null);
        assertTrue(dashboard.getTeamPresenceEnabled().getValue());
        // The stored movement data begins with the flag, then a comma and further fields.
        assertTrue(AppPrefs.getOnMovementData(app).startsWith("true,"));
        assertTrue(dashboard.isSessionValid(app));

        MovementListRequest request = new MovementListRequest();
        request.setFromDate(DateUtils.formatDate(Calendar.getInstance()));
        request.setToDate(DateUtils.formatDate(Calendar.getInstance()));
        request.setSelfMovement(true);
        MovementListTask task = new MovementListTask(app, replies::add);
        task.setRequest(request);
        task.execute();
        List<MovementListDto> movements = (List<MovementListDto>) reply(MovementListTask.REQUEST_ID);
        assertEquals(1, movements.size());
        assertEquals("Market survey", movements.get(0).getPurpose());
        // No end time, so the movement is still open.
        assertEquals(null, movements.get(0).getEndTime());

        // rahim is not on one
        signIn("rahim", "field123");
        new TeamPresenceFlagRequest(app, replies::add).execute();
        // The same request under the other account returns false.
        assertEquals(Boolean.FALSE, reply(TeamPresenceFlagRequest.REQUEST_ID));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void teamKpiCountsTheDaysVisitsAndOrders() throws Exception {
        signIn("rahim", "field123");
        UserKpiRequestDto request = new UserKpiRequestDto();
        request.setFromDate(DateUtils.formatDate(Calendar.getInstance()));
        request.setToDate(DateUtils.formatDate(Calendar.getInstance()));
        UserKpiTask task = new UserKpiTask(app, replies::add);
        task.setRequest(request);
        task.execute();
        List<PlanVisitOrderInvoiceKpiDto> rows = (List<PlanVisitOrderInvoiceKpiDto>) reply(UserKpiTask.REQUEST_ID);
        // rahim and the two representatives below him
        assertEquals(3, rows.size());
        PlanVisitOrderInvoiceKpiDto rahim = rows.stream().filter(r -> r.getUserId() == 101L).findFirst().get();
        // Expected figures are computed from the stub's own tables, so the test follows its data
        // rather than fixed numbers.
        int visits = 0, orders = 0;
        double amount = 0;
        for (JsonObject visit : backend.table("customer_engagements")) {
            // Visits are matched by user id, and daysAgo 0 means today.
            if (visit.get("userId").getAsLong() == 101 && visit.get("daysAgo").getAsInt() == 0) visits++;
        }
        for (JsonObject order : backend.table("secondary_orders")) {
            // Orders are matched by the creator's user name instead of the id.
            if ("rahim".equals(order.get("createdBy").getAsString()) && order.get("daysAgo").getAsInt() == 0) {
                orders++;
                amount += order.get("totalAmount").getAsDouble();
            }
        }
        assertEquals(visits, (int) rahim.getVisitedCall());
        assertEquals(orders, (int) rahim.getOrderCount());
        assertEquals(amount, rahim.getOrderAmount(), 0.001);
        // The expected working days depend on the day the test runs: 0 on a Friday, otherwise 1.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ? 0 : 1, rahim.getWorkingDays());
    }

    /** The report that MarketReportTask's criteria ask for: the user's product targets. */
    private static class ProductTargetReport extends MarketReportTask {
        final List<UserProductTargetDTO> rows = new ArrayList<>();

        ProductTargetReport(DalveNoApplication app) {
            // No callback is given because the task is never executed.
            super(app, null);
        }

        List<UserProductTargetDTO> load(MarketFilter filter) throws Exception {
            // The filter must be set before the criteria are built from it.
            setCriteria(filter);
            // The reply is read as a page, and its content is the list of rows.
            return ApiServiceFactory.createFmcgwsService(context).create(UserProductTargetService.class)
                    .getUserProductTargets(buildCriteria()).execute().body().getData().getContent();
        }
    }

    @Test
    public void marketReportAsksForTheMonthAndMarketOfItsFilter() throws Exception {
        signIn("rahim", "field123");
        ProductTargetReport report = new ProductTargetReport(app);
        // this month, every market: Atta in Dhanmondi and soybean oil in Mohammadpur
        assertEquals(2, report.load(new MarketFilter()).size());
        // only Dhanmondi
        MarketFilter dhanmondi = new MarketFilter();
        MarketDTO market = new MarketDTO();
        market.setId(31L);
        dhanmondi.setMarket(market);
        List<UserProductTargetDTO> rows = report.load(dhanmondi);
        assertEquals(1, rows.size());
        assertEquals("Atta 1 kg", rows.get(0).getProductName());
        assertEquals(12500.0, rows.get(0).getPrimaryAchievedAmount(), 0.001);
        // last month's is kept apart
        MarketFilter lastMonth = MarketFilter.copyOf(dhanmondi);
        lastMonth.getDate().add(Calendar.MONTH, -1);
        // Last month's row for the same market has its own target.
        assertEquals(18000.0, report.load(lastMonth).get(0).getPrimaryTargetAmount(), 0.001);
        assertNotNull(dhanmondi.getDate());
        assertFalse(lastMonth.getDate().get(Calendar.MONTH) == dhanmondi.getDate().get(Calendar.MONTH));
    }
}
