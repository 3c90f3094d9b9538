/* Stand-in for Google Maps (play-services-maps), which is only served AndroidX-based and needs Google Play
 * services to render: a plain replacement with just the members this app calls. It keeps state; it draws nothing. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
