/*
 * Pairs a device's live data with its map marker and the options used to build it.
 */
package taldenia.app.com.gps.Data;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class Map_Data {  //for map

    public Marker marker;
    public Live_Data live_data;
    public MarkerOptions markerOptions;

}
