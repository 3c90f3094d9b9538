/*
 * Links one playback point to the marker and marker options drawn for it.
 */
package taldenia.app.com.gps.Data;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class PlayBackMap_Data {
    public Playback_Data playback_data;
    public MarkerOptions markerOptions;
    public Marker marker;
}
