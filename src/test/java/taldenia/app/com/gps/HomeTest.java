/*
 * Drives HomeActivity for the demo user against the server's data. It covers the dashboard counts
 * and a card that filters the map, polling while paused and resumed, the live map's markers and
 * icons, the device list's Track button, the drawer menu's entries, and logout. Each test starts
 * from home() except the polling test, which keeps the ActivityController so it can pause and
 * resume. Markers are read from the map the Tracking tab uses and are keyed by title.
 */
package taldenia.app.com.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import taldenia.app.com.gps.Data.Dashboard;
import taldenia.app.com.gps.Data.Live_Data;
import taldenia.app.com.gps.Fragment.Tab2;
import taldenia.app.com.gps.Utils.Util;

public class HomeTest extends AppSetup {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The map the Tracking tab draws on, asked for as the tab does. */
    static GoogleMap map(Tab2 tab2) {
        // A one-element array, because the lambda can only write into an effectively final
        // variable.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tab2.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The map is handed over through a callback, and idling runs that callback before the
        // array is read.
        idle();
        return map[0];
    }

    static Map<String, Marker> markers(Tab2 tab2) {
        // Keyed by title, so two markers with the same title would keep only the later one.
        Map<String, Marker> byName = new HashMap<>();
        for (Marker marker : map(tab2).markers)
            byName.put(marker.getTitle(), marker);
        return byName;
    }

    @Test
    public void dashboardShowsTheCountsAndACardFiltersTheMap() throws Exception {
        HomeActivity home = home();
        View tab1 = home.adapter.tab1.getView();
        // Expected values for the six count views, in the same order as ids.
        String[] counts = {"5", "2", "2", "1", "1", "1"};
        int[] ids = {R.id.count_1, R.id.count_2, R.id.count_3, R.id.count_4, R.id.count_5, R.id.count_6};
        for (int i = 0; i < ids.length; i++)
            assertEquals(counts[i], text(tab1, ids[i]));
        // Clicking this card switches the pager to item 1 and leaves two markers on the map, for
        // the two vehicles named below.
        tab1.findViewById(R.id.running).performClick();
        idle();
        assertEquals(1, home.pager.getCurrentItem());
        assertEquals(2, map(home.adapter.tab2).markers.size());
        assertTrue(markers(home.adapter.tab2).keySet().containsAll(java.util.Arrays.asList("MH31 AB 1234", "MH31 CD 5678")));
    }

    @Test
    public void pollingWaitsWhilePausedEvenWhenAnAnswerArrivesAndGoesOnWhenResumed() throws Exception {
        login("demo", "demo123");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = controller.get();
        waitFor(() -> home.live_datas != null);
        controller.pause();
        // Kept so the test can tell when the next answer replaces dashboard with a new object.
        final Dashboard before = home.dashboard;
        home.HitAPIStatus(); // a request still on its way when the screen paused
        // Waits for the answer while still paused, so it is handled in the paused state.
        waitFor(() -> home.dashboard != before);
        // 9 s is past 8 s, so any timer that answer had started would have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(home.show_dialog); // the 8 s timer did not run
        controller.resume();
        // After resume, another 9 s lets the timer run, and the timer clears show_dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(home.show_dialog);
    }

    @Test
    public void liveMapShowsEachVehicleWithTheIconOfItsState() throws Exception {
        HomeActivity home = home();
        Tab2 tab2 = home.adapter.tab2;
        Map<String, Marker> markers = markers(tab2);
        // All five vehicles get a marker, and each one sits at its own latitude and longitude
        // within 1e-9.
        assertEquals(5, markers.size());
        for (Live_Data vehicle : home.live_datas) {
            Marker marker = markers.get(vehicle.name);
            assertEquals(Double.parseDouble(vehicle.latitude), marker.getPosition().latitude, 1e-9);
            assertEquals(Double.parseDouble(vehicle.longitude), marker.getPosition().longitude, 1e-9);
        }
        assertEquals(R.drawable.type_2_car135, markers.get("MH31 AB 1234").icon.resourceId); // moving, course 135
        assertEquals(R.drawable.type_3_car22, markers.get("MH31 CD 5678").icon.resourceId);  // 72 km/h, course 20
        assertEquals(R.drawable.type_1_car0, markers.get("MH31 EF 9012").icon.resourceId);   // stopped, ignition on
        assertEquals(R.drawable.bike0, markers.get("MH31 GH 3456").icon.resourceId);
        assertEquals(R.drawable.bluedrop0, markers.get("MH31 JK 7890").icon.resourceId);

        // The statellite and normal buttons switch the map type in each direction.
        tab2.statellite.performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(tab2).getMapType());
        tab2.normal.performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map(tab2).getMapType());

        // sortData filters the same map: "stop" keeps two vehicles and "unknown" keeps one.
        tab2.sortData("stop");
        assertEquals(2, map(tab2).markers.size());
        assertTrue(markers(tab2).keySet().containsAll(java.util.Arrays.asList("MH31 EF 9012", "MH31 GH 3456")));
        tab2.sortData("unknown");
        assertEquals("MH31 JK 7890", map(tab2).markers.get(0).getTitle());
        assertEquals(1, map(tab2).markers.size());
    }

    @Test
    public void deviceListTrackShowsTheVehicleOnTheMap() throws Exception {
        HomeActivity home = home();
        ArrayList<View> tab = new ArrayList<>();
        // The Device List tab is found by its text and clicked as a user would.
        home.findViewById(R.id.tabs).findViewsWithText(tab, "Device List", View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        idle();
        assertEquals(2, home.pager.getCurrentItem());
        RecyclerView list = (RecyclerView) home.adapter.tab3.getView().findViewById(R.id.device_list);
        assertEquals(5, list.getAdapter().getItemCount());
        // Rows exist only after row() lays the list out; position 2 is the third vehicle.
        View third = row(list, 2);
        assertEquals("MH31 EF 9012", text(third, R.id.device_name));
        assertEquals("0 Km", text(row(list, 2), R.id.speed_val));
        assertEquals("42 Km", text(row(list, 0), R.id.speed_val));

        ArrayList<View> track = new ArrayList<>();
        third.findViewsWithText(track, "Track", View.FIND_VIEWS_WITH_TEXT); // its id is the row's position
        track.get(0).performClick();
        // Idling lets the tab switch and the tracking update run before the checks.
        idle();
        Tab2 tab2 = home.adapter.tab2;
        assertEquals(1, home.pager.getCurrentItem());
        assertEquals(View.VISIBLE, tab2.tracking_info.getVisibility());
        // Tracking the third row selects device 103, shows its info panel and centres the map on
        // its latitude.
        assertEquals("103", tab2.device_id);
        assertEquals("MH31 EF 9012", text(tab2.getView(), R.id.device_name));
        assertEquals("online", text(tab2.getView(), R.id.status));
        assertEquals(21.16, map(tab2).cameraTarget.latitude, 1e-9);
    }

    @Test
    public void menuReportsExpandsAndCollapsesAndEachEntryOpensItsScreen() throws Exception {
        HomeActivity home = home();
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.menu_list);
        // Four rows while collapsed. Clicking row 0 adds entries up to ten, and clicking it again
        // removes them.
        assertEquals(4, menu.getAdapter().getItemCount());
        row(menu, 0).performClick();
        assertEquals(10, menu.getAdapter().getItemCount());
        String[] screens = {"ReportActivity", "ReportActivity", "ReportActivity", "ReportActivity", "ReportActivity",
                "PerformanceActivity", "Alert_List_Activity", "Playback_Activity", "About_Activity"};
        // Rows 1 to 9 each start one screen. Rows 1 to 5 pass report_index i−1 (row 3 passes 2,
        // for example), and rows 1 to 8 pass live_datas as "data".
        for (int i = 1; i < 10; i++) {
            row(menu, i).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals("taldenia.app.com.gps." + screens[i - 1], intent.getComponent().getClassName());
            if (i <= 5)
                assertEquals(i - 1, intent.getIntExtra("report_index", -1));
            // The last row's screen is built from its intent and must not finish itself at once.
            if (i < 9)
                assertEquals(home.live_datas, intent.getParcelableArrayListExtra("data"));
            else
                assertFalse(Robolectric.buildActivity(About_Activity.class, intent).setup().get().isFinishing());
        }
        row(menu, 0).performClick();
        assertEquals(4, menu.getAdapter().getItemCount());
    }

    @Test
    public void logoutYesClearsTheSessionAndOpensLogin() throws Exception {
        HomeActivity home = home();
        // The exit icon asks for confirmation first. Pressing yes resets the stored session id to
        // 0, starts LoginActivity and finishes Home.
        home.findViewById(R.id.ic_exit).performClick();
        assertEquals("Are you sure, you want to logout?", popupMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(0, Util.getSessionId(app));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
