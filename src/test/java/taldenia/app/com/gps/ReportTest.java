package taldenia.app.com.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import taldenia.app.com.gps.Data.Live_Data;

public class ReportTest extends AppSetup {

    ReportActivity reports;

    /** Opens the report at the index from Home's menu and shows its tab. */
    View report(int index) throws Exception {
        reports = open(home(), 1, index, ReportActivity.class);
        assertEquals(index, reports.pager.getCurrentItem());
        Fragment[] fragments = {reports.adapter.report1, reports.adapter.report2, reports.adapter.report3,
                reports.adapter.report4, reports.adapter.report5};
        return fragments[index].getView();
    }

    /** Picks the range through the screen, fetches it and gives its list, or null when it shows its error text. */
    static RecyclerView fetch(View screen, int vehicle, int fromDaysAgo, int toDaysAgo) {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.device_list);
        final View error = screen.findViewById(R.id.error);
        list.setAdapter(null);
        error.setVisibility(View.GONE);
        pick(screen, vehicle, fromDaysAgo, toDaysAgo);
        waitFor(() -> list.getAdapter() != null || error.getVisibility() == View.VISIBLE);
        return error.getVisibility() == View.VISIBLE ? null : list;
    }

    /** A row's link opens the map at the row's place. */
    String link(RecyclerView list) {
        ArrayList<View> links = new ArrayList<>();
        row(list, 0).findViewsWithText(links, "View Lo", View.FIND_VIEWS_WITH_TEXT);
        if (links.isEmpty())
            links.add(row(list, 0).findViewById(0)); // the geofence link's id is its row's position
        links.get(0).performClick();
        Intent intent = shadowOf(reports).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void dailyDistanceSumsEachDay() throws Exception {
        View screen = report(0);
        RecyclerView list = fetch(screen, 0, 2, 2);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(daysAgo(2), text(row(list, 0), R.id.time_date));
        assertEquals("5.11 Km", text(row(list, 0), R.id.distance));
        assertEquals(2, fetch(screen, 0, 2, 1).getAdapter().getItemCount());
        assertNull(fetch(screen, 0, 10, 10));
    }

    @Test
    public void stoppagesListTheRunsAtRestWithAMapLink() throws Exception {
        View screen = report(1);
        RecyclerView list = fetch(screen, 0, 2, 2);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(daysAgo(2) + " 10:00:00", text(row(list, 1), R.id.from));
        assertEquals(daysAgo(2) + " 11:30:00", text(row(list, 1), R.id.to));
        assertEquals("01:30:00", text(row(list, 1), R.id.duration));
        assertEquals("http://maps.google.com/maps?q=loc:21.1300,79.0600 (Sitabuldi, Nagpur)", link(list));
        assertNull(fetch(screen, 0, 10, 10));
    }

    @Test
    public void ignitionListsEachChange() throws Exception {
        View screen = report(2);
        RecyclerView list = fetch(screen, 0, 2, 2);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(daysAgo(2) + " 09:15:00", text(row(list, 1), R.id.time_date));
        assertEquals("Ignition ON", text(row(list, 1), R.id.ignition));
        assertEquals("Ignition OFF", text(row(list, 2), R.id.ignition));
        assertEquals("http://maps.google.com/maps?q=loc:21.1300,79.0600 (Sitabuldi, Nagpur)", link(list));
        assertNull(fetch(screen, 0, 10, 10));
    }

    @Test
    public void alarmsListTheVehiclesAlarmsWithItsName() throws Exception {
        View screen = report(3);
        RecyclerView list = fetch(screen, 3, 2, 2);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("powerCut", text(row(list, 0), R.id.type_val));
        assertEquals("MH31 GH 3456", text(row(list, 0), R.id.device_name));
        assertNull(fetch(screen, 3, 10, 10));
    }

    @Test
    public void geofenceListsTheCrossingsWithAMapLink() throws Exception {
        View screen = report(4);
        RecyclerView list = fetch(screen, 0, 2, 1);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("OUT>>>", text(row(list, 0), R.id.in_out));
        assertEquals("<<<IN", text(row(list, 2), R.id.in_out));
        assertEquals("http://maps.google.com/maps?q=loc:21.1360,79.0710 (Home Depot)", link(list));
        assertNull(fetch(screen, 0, 10, 10));
    }

    @Test
    public void rangeChecksStopTheFetch() throws Exception {
        View screen = report(1);
        pick(screen, 0, 1, 2);
        assertEquals("From date can not be greater than To date", popupMessage());
        pick(screen, 0, 1, -1);
        assertEquals("To date can not be greater than Current date", popupMessage());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) screen.findViewById(R.id.device_list)).getAdapter());
    }

    @Test
    public void alertsListTheLastDaysAlarmsOfAllVehicles() throws Exception {
        Alert_List_Activity alerts = open(home(), 2, 0, Alert_List_Activity.class);
        final RecyclerView list = (RecyclerView) alerts.findViewById(R.id.device_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("MH31 AB 1234", text(row(list, 0), R.id.device_name));
        assertEquals("overspeed", text(row(list, 0), R.id.type_val));

        login("fleet", "fleet456");
        Intent intent = new Intent(app, Alert_List_Activity.class).putExtra("data", new ArrayList<Live_Data>());
        final Alert_List_Activity none = Robolectric.buildActivity(Alert_List_Activity.class, intent).setup().get();
        waitFor(() -> none.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) none.findViewById(R.id.device_list)).getAdapter());
    }
}
