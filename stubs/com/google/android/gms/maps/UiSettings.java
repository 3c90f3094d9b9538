/* Stand-in for Google Maps (play-services-maps), which is only served AndroidX-based and needs Google Play
 * services to render: a plain replacement with just the members this app calls. It keeps state; it draws nothing. */
package com.google.android.gms.maps;

public class UiSettings {
    public boolean mapToolbarEnabled = true, zoomControlsEnabled, zoomGesturesEnabled = true;

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
