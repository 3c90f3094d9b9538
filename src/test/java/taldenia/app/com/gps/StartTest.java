package taldenia.app.com.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import taldenia.app.com.gps.Utils.Util;

public class StartTest extends AppSetup {

    SplashActivity splash(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void noNetworkShowsPopupThatClosesTheApp() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = splash(null);
        assertEquals("No internet connection!", popupMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstStartRegistersPushIdAndOpensLogin() {
        SplashActivity splash = splash(null);
        waitFor(() -> Util.getRegistrationID(app).length() > 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withSessionOpensHome() throws Exception {
        login("demo", "demo123");
        SplashActivity splash = splash(null);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Util.getFromAlert(app));
    }

    @Test
    public void alarmNotificationOpensAlertListWithItsRows() throws Exception {
        login("demo", "demo123");
        SplashActivity splash = splash(new Intent(app, SplashActivity.class).putExtra("From", 1));
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        waitFor(() -> home.live_datas != null);
        Intent toAlerts = shadowOf(home).getNextStartedActivity();
        assertEquals(Alert_List_Activity.class.getName(), toAlerts.getComponent().getClassName());
        Alert_List_Activity alerts = Robolectric.buildActivity(Alert_List_Activity.class, toAlerts).setup().get();
        final RecyclerView list = (RecyclerView) alerts.findViewById(R.id.device_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("MH31 AB 1234", text(row(list, 0), R.id.device_name));
    }
}
