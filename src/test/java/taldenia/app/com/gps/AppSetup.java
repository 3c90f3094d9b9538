/*
 * Base class for the app's Robolectric tests. Before a test class runs, one static TrackingServer
 * is started if none exists yet. Its SSL context becomes the default for HTTPS, and the http and
 * https proxy properties point every request at its port. Before each test the application gets
 * network permissions and analytics runs in dry-run mode. The helpers log in, build HomeActivity,
 * open menu screens, drive spinners and date pickers, and read rows and dialog text, idling the
 * main looper so that posted work runs.
 */
package taldenia.app.com.gps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import backend.TrackingServer;
import taldenia.app.com.gps.Adapter.Menu_Adapter;
import taldenia.app.com.gps.Utils.URLs;
import taldenia.app.com.gps.Utils.Util;

/**
 * Runs the app in Robolectric against the stand-in back-end, reached through the proxy setting over TLS.
 * Conscrypt stays off: the JDK's own TLS, which the app's HttpsURLConnection uses here, can't start beside it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppSetup {
    /**
     * Static and reused, so the server starts once per JVM, even across test classes.
     */
    static TrackingServer server;
    Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (server == null)
            server = TrackingServer.start(0);
        // Installed as the default so that HttpsURLConnection accepts the server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.sslContext().getSocketFactory());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
        }
    }

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // Granted through the shadow so that permission checks during the test see both as
        // granted.
        shadowOf(app).grantPermissions(permission.INTERNET, permission.ACCESS_NETWORK_STATE);
        // Dry run keeps analytics hits from being sent.
        GoogleAnalytics.getInstance(app).setDryRun(true);
    }

    /** Logs in at the back-end and stores the session as LoginActivity does. */
    void login(String username, String password) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(URLs.login).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        // The form body is sent as is, without URL encoding.
        con.getOutputStream().write(("username=" + username + "&password=" + password).getBytes());
        // The answer is a JSON array, and only its first object is read: sessionId as an int and
        // id as a string.
        JSONObject answer = new JSONArray(Util.readStream(con.getInputStream())).getJSONObject(0);
        Util.setSessionId(app, answer.getInt("sessionId"));
        Util.setID(app, answer.getString("id"));
    }

    /** Home of the demo user, once its live data has arrived. */
    HomeActivity home() throws Exception {
        login("demo", "demo123");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // live_datas is filled by an asynchronous request, so setup alone does not guarantee it is
        // there.
        waitFor(() -> home.live_datas != null);
        return home;
    }

    /** Starts the screen a menu action opens from Home, as the drawer does. */
    <T extends Activity> T open(HomeActivity home, int action, int report_index, Class<T> screen) {
        ((Menu_Adapter) ((RecyclerView) home.findViewById(R.id.menu_list)).getAdapter()).takeAction(action, report_index, "child");
        // The drawer's action starts its screen through an intent. That intent is replayed into a
        // built activity, so the screen gets the same extras.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void waitFor(BooleanSupplier done) {
        // Runs up to 1000 rounds of idling the main looper and sleeping 10 ms, about ten seconds
        // in all, and stops early once the condition holds.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked once more so a timeout fails the test here rather than later.
        assertTrue(done.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String popupMessage() {
        // Reads the message view of the most recent dialog, so it must run right after the popup
        // appears.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message);
    }

    static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        // Same yyyy-MM-dd shape as the screens use; daysAgo(0) gives today's date.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Picks a vehicle and a date range on a report-like screen through its views, then taps its button. */
    static void pick(View screen, int vehicle, int fromDaysAgo, int toDaysAgo) {
        ((Spinner) screen.findViewById(R.id.device_spinner)).setSelection(vehicle);
        // Lets the selection listener run so that device_id is set before the dates and the
        // button.
        shadowOf(Looper.getMainLooper()).idle();
        pickDate(screen.findViewById(R.id.start_date), fromDaysAgo);
        pickDate(screen.findViewById(R.id.end_date), toDaysAgo);
        screen.findViewById(R.id.get_report).performClick();
    }

    /**
     * Clicking the field opens its date dialog. The date is then set and the positive button
     * pressed, which runs the screen's date listener; for example, daysAgo 1 selects yesterday.
     */
    static void pickDate(View field, int daysAgo) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of a RecyclerView's row, after a layout pass. */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.requestLayout();
        // Measures at a fixed 480 by 4000 px so that rows are laid out. Without a layout pass,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
