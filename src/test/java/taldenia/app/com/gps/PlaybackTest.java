package taldenia.app.com.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.concurrent.TimeUnit;

public class PlaybackTest extends AppSetup {

    @Test
    public void routePlaysThroughThePositionsInOrder() throws Exception {
        Playback_Activity playback = open(home(), 3, 0, Playback_Activity.class);
        View screen = playback.playback.getView();
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) playback.playback.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        pick(screen, 0, 2, 2);
        waitFor(() -> map[0] != null && map[0].markers.size() == 1);

        double[][] route = {{21.13, 79.06}, {21.135, 79.07}, {21.142, 79.08}, {21.1458, 79.0882}, {21.15, 79.095}, {21.1458, 79.0882}};
        for (int i = 0; i < route.length; i++) {
            LatLng at = map[0].markers.get(0).getPosition();
            assertEquals(route[i][0], at.latitude, 1e-9);
            assertEquals(route[i][1], at.longitude, 1e-9);
            assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(daysAgo(2) + " 18:00:00", text(screen, R.id.time_stamp_val));
        assertEquals(21.1458, map[0].cameraTarget.latitude, 1e-9);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
