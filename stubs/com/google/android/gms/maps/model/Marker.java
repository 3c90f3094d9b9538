/* Stand-in for Google Maps (play-services-maps), which is only served AndroidX-based and needs Google Play
 * services to render: a plain replacement with just the members this app calls. It keeps state; it draws nothing. */
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    /** The icon the marker shows now. */
    public BitmapDescriptor icon;
    private final String title;

    /**
     * Google Maps makes markers only through addMarker.
     */
    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }
}
