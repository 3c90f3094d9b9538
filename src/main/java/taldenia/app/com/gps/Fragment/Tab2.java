/*
 * Shows tracked devices as markers on a Google map, with a details panel for one selected device
 * and a toggle between normal and satellite map types. Device records come from the host
 * HomeActivity's live_datas list. setData walks that list, applies the current status filter,
 * picks each icon from speed, ignition and heading through setICON, and then either adds a marker
 * or moves the existing one. Each record is kept paired with its marker in map_datas. setSelected,
 * sortData, setData and focusMap all use mMap, so they can run only after onMapReady has stored
 * the map.
 */
package taldenia.app.com.gps.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;

import taldenia.app.com.gps.Data.Live_Data;
import taldenia.app.com.gps.Data.Map_Data;
import taldenia.app.com.gps.HomeActivity;
import taldenia.app.com.gps.R;
import taldenia.app.com.gps.Utils.Util;

public class Tab2 extends Fragment implements OnMapReadyCallback {
    /**
     * Null until onMapReady stores the map delivered by getMapAsync; the toggle listeners check
     * for null, but the other methods that use it do not.
     */
    private GoogleMap mMap;
    TextView device_name,speed,address,time_stamp,status;
    /**
     * Gives access to the shared live_datas list that setData reads and rebuilds markers from.
     */
    HomeActivity homeActivity;
    /**
     * Details panel for the selected device; the code only makes it visible once a device's values
     * have been written into it.
     */
    public LinearLayout tracking_info;
    /**
     * Pairs each displayed Live_Data record with the Marker drawn for it; positions here do not
     * follow positions in live_datas, because filtered-out records are skipped and matches are
     * found by deviceId.
     */
    ArrayList<Map_Data> map_datas = new ArrayList<>();
    public TextView normal,statellite;
    /**
     * Selected device; setSelected writes it only when a matching record exists, and setData uses
     * it to keep the camera and the panel on that device across refreshes.
     */
    public String device_id;
    int index = 0;
    /**
     * Current filter key; null or empty shows every record, and a non-empty value other than the
     * five keys setData checks also shows every record, because use_data stays true.
     */
    String sort;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cast once here, so this fragment must be hosted by HomeActivity or
        // a ClassCastException is thrown; the reference is ready before onMapReady needs
        // live_datas.
        homeActivity = (HomeActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container itself.
        View v = inflater.inflate(R.layout.tab_2, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The map lives in a child fragment of the tab_2 layout, so it is looked up through the
        // child fragment manager; the GoogleMap arrives later in onMapReady, not here.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // The panel's text views are found in this fragment's own view; setSelected and setData
        // write device values into them.
        device_name = (TextView) view.findViewById(R.id.device_name);
        speed = (TextView) view.findViewById(R.id.speed_val);
        address = (TextView) view.findViewById(R.id.loc_val);
        time_stamp = (TextView) view.findViewById(R.id.time_stamp_val);
        status = (TextView) view.findViewById(R.id.status);
        tracking_info = (LinearLayout) view.findViewById(R.id.tracking_info);

        normal = (TextView) view.findViewById(R.id.normal);
        statellite = (TextView) view.findViewById(R.id.statellite);
        // Switches to the normal map only when a map exists and another type is active, and swaps
        // the segment backgrounds so the left half looks selected.
        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMap != null && mMap.getMapType() != GoogleMap.MAP_TYPE_NORMAL){
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    normal.setBackgroundResource(R.drawable.left_selected);
                    statellite.setBackgroundResource(R.drawable.right_normal);
                }
            }
        });
        // Mirror of the normal toggle: it selects satellite imagery and marks the right segment as
        // selected.
        statellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMap != null && mMap.getMapType() != GoogleMap.MAP_TYPE_SATELLITE) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    normal.setBackgroundResource(R.drawable.left_normal);
                    statellite.setBackgroundResource(R.drawable.right_selected);
                }
            }
        });
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map must be stored before setData runs, because setData adds markers through mMap.
        mMap = googleMap;

        mMap.setBuildingsEnabled(true);
        // A null live_datas means no device data yet, so the camera is sent to a fixed coordinate
        // at zoom 5, a wide view; otherwise markers are built for the current records.
        if(homeActivity.live_datas != null) {
            setData();
        }else{
            LatLng latLng = new LatLng(21, 78);
            focusMap(latLng, 5);
        }


        // Hides the map toolbar and enables both on-screen zoom buttons and pinch zoom.
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        // Set the map type to normal
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // getInfoWindow returns null, so the map keeps its default info window frame and takes
        // only the inner content from getInfoContents.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(Marker arg0) {
                // A fresh map_info view is inflated for each tapped marker and filled from the
                // matching record; if no pair matches, the view is returned with its layout
                // defaults.
                Util.Print("Data "+ arg0.getTitle());
                View v = homeActivity.getLayoutInflater().inflate(R.layout.map_info, null);
                ListItemViewHolder viewHolder = new ListItemViewHolder(v);
                // Finds the tapped marker by a linear scan of map_datas and stops at the first
                // match.
                for(int i=0;i<map_datas.size();i++) {
                    if (map_datas.get(i).marker.equals(arg0)) {
                        Live_Data model = map_datas.get(i).live_data;
                        viewHolder.device_name.setText(model.name);
                        // The "##.##" pattern prints at most two decimals and drops trailing
                        // zeros, so 42.5 becomes "42.5 Km" and 7.0 becomes "7 Km".
                        viewHolder.speed.setText(new DecimalFormat("##.##").format(model.speed) + " Km");
                        viewHolder.address.setText(model.address);
                        viewHolder.time_stamp.setText(model.fixTime);
                        break;
                    }
                }
                return v;
            }
        });
    }

    // Picks the marker icon for the given icon set, state type and heading in degrees
    public BitmapDescriptor setICON(int type, int course, String dt_image){
        // Heading is split into 16 buckets 22 degrees wide, and each bucket maps to the image with
        // the nearest listed angle. For example, course 100 fails the check against 99, passes the
        // one against 121, and gets the 112 image. A course of 0 to 11, or any negative value,
        // gets the 0 image, and anything above 319, including 360, gets the 337 image. dt_image
        // must not be null, because equals is called on it.
        Util.Print("dt_image "+dt_image);
        BitmapDescriptor icon = null;

        // Only the car set varies by type; the type values 0 to 3 come from setData's speed and
        // ignition checks, and a car with any other type leaves icon null.
        if(dt_image.equals("car")){
            switch (type){
                // Type 0 is what setData passes for a record with speed 0 and ignition not equal
                // to 1.
                case 0:
                    if(course <= 11){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car0);
                    }else if(course <= 33){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car22);
                    }else if(course <= 55){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car45);
                    }else if(course <= 77){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car67);
                    }else if(course <= 99){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car90);
                    }else if(course <= 121){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car112);
                    }else if(course <= 143){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car135);
                    }else if(course <= 165){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car157);
                    }else if(course <= 187){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car180);
                    }else if(course <= 209){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car202);
                    }else if(course <= 231){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car225);
                    }else if(course <= 253){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car247);
                    }else if(course <= 275){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car270);
                    }else if(course <= 297){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car292);
                    }else if(course <= 319){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car315);
                    }else{
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_0_car337);
                    }
                    break;
                // Type 1 is what setData passes for a record with speed 0 and ignition equal to 1.
                case 1:
                    if(course <= 11){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car0);
                    }else if(course <= 33){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car22);
                    }else if(course <= 55){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car45);
                    }else if(course <= 77){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car67);
                    }else if(course <= 99){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car90);
                    }else if(course <= 121){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car112);
                    }else if(course <= 143){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car135);
                    }else if(course <= 165){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car157);
                    }else if(course <= 187){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car180);
                    }else if(course <= 209){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car202);
                    }else if(course <= 231){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car225);
                    }else if(course <= 253){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car247);
                    }else if(course <= 275){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car270);
                    }else if(course <= 297){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car292);
                    }else if(course <= 319){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car315);
                    }else{
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_1_car337);
                    }
                    break;
                // Type 2 is what setData passes for a speed above 0 and below 60.
                case 2:
                    if(course <= 11){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car0);
                    }else if(course <= 33){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car22);
                    }else if(course <= 55){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car45);
                    }else if(course <= 77){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car67);
                    }else if(course <= 99){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car90);
                    }else if(course <= 121){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car112);
                    }else if(course <= 143){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car135);
                    }else if(course <= 165){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car157);
                    }else if(course <= 187){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car180);
                    }else if(course <= 209){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car202);
                    }else if(course <= 231){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car225);
                    }else if(course <= 253){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car247);
                    }else if(course <= 275){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car270);
                    }else if(course <= 297){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car292);
                    }else if(course <= 319){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car315);
                    }else{
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_2_car337);
                    }
                    break;
                // Type 3 is what setData passes for every other speed, meaning 60 or more, or a
                // negative speed.
                case 3:
                    if(course <= 11){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car0);
                    }else if(course <= 33){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car22);
                    }else if(course <= 55){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car45);
                    }else if(course <= 77){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car67);
                    }else if(course <= 99){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car90);
                    }else if(course <= 121){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car112);
                    }else if(course <= 143){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car135);
                    }else if(course <= 165){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car157);
                    }else if(course <= 187){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car180);
                    }else if(course <= 209){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car202);
                    }else if(course <= 231){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car225);
                    }else if(course <= 253){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car247);
                    }else if(course <= 275){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car270);
                    }else if(course <= 297){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car292);
                    }else if(course <= 319){
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car315);
                    }else{
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.type_3_car337);
                    }
                    break;
            }
        }else if(dt_image.equals("bluedrop")){
            // The bluedrop set ignores type and chooses only by heading, using the same bucket
            // boundaries as the car set.
            if(course <= 11){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop0);
            }else if(course <= 33){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop22);
            }else if(course <= 55){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop45);
            }else if(course <= 77){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop67);
            }else if(course <= 99){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop90);
            }else if(course <= 121){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop112);
            }else if(course <= 143){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop135);
            }else if(course <= 165){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop157);
            }else if(course <= 187){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop180);
            }else if(course <= 209){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop202);
            }else if(course <= 231){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop225);
            }else if(course <= 253){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop247);
            }else if(course <= 275){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop270);
            }else if(course <= 297){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop292);
            }else if(course <= 319){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop315);
            }else{
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bluedrop337);
            }
        }else{
            // Any dt_image other than "car" or "bluedrop" falls through to the bike images, which
            // also ignore type.
            if(course <= 11){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike0);
            }else if(course <= 33){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike22);
            }else if(course <= 55){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike45);
            }else if(course <= 77){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike67);
            }else if(course <= 99){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike90);
            }else if(course <= 121){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike112);
            }else if(course <= 143){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike135);
            }else if(course <= 165){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike157);
            }else if(course <= 187){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike180);
            }else if(course <= 209){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike202);
            }else if(course <= 231){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike225);
            }else if(course <= 253){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike247);
            }else if(course <= 275){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike270);
            }else if(course <= 297){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike292);
            }else if(course <= 319){
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike315);
            }else{
                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike337);
            }
        }

        // Returns null only when dt_image is "car" and type is outside 0 to 3.
        return icon;
    }

    public void setSelected(String device_id){
        // An active filter is cleared first by rebuilding every marker with no filter, so a device
        // hidden by the filter can still be found below.
        if(sort != null && sort.length() > 0){
            sortData("");
        }
        // Searches by deviceId; if nothing matches, device_id, the panel and the camera are left
        // unchanged.
        for (int i = 0; i < map_datas.size(); i++) {
            if (map_datas.get(i).live_data.deviceId.equals(device_id)) {
                this.device_id = device_id;
                Live_Data model = map_datas.get(i).live_data;
                device_name.setText(model.name);
                speed.setText(new DecimalFormat("##.##").format(model.speed) + " Km");
                address.setText(model.address);
                time_stamp.setText(model.fixTime);
                status.setText(model.status);
                tracking_info.setVisibility(View.VISIBLE);
                // Zoom 17 gives a close view of the selected marker, compared with zoom 5 for the
                // fallback view.
                focusMap(map_datas.get(i).marker.getPosition(), 17);
                break;
            }
        }
    }

    public void sortData(String sort){
        // Stores the filter before the rebuild, because setData reads the field.
        this.sort = sort;
        // The old pairs are dropped and every marker is removed before setData runs; otherwise
        // setData would find the old pairs and update markers that are no longer on the map. This
        // needs mMap and live_datas to be non-null.
        map_datas = new ArrayList<>();
        mMap.clear();
        setData();
    }

    public void setData(){
        // Each pass either creates or updates one marker per record that passes the filter; pairs
        // for records that fail the filter or are absent are left as they are.
        for(int i=0;i<homeActivity.live_datas.size();i++){
            boolean use_data = true;
            // Filter rules: "running" is online with speed above 0; "stop" is online with speed 0,
            // or offline; "idle" is online with speed 0; "disconnect" is offline; "unknown" is the
            // status "unknown". For example, an offline record with speed 0 appears under stop and
            // disconnect but not under idle.
            if(sort != null && sort.length() > 0){
                if(sort.equals("running")){
                    if(homeActivity.live_datas.get(i).status.equals("online") && homeActivity.live_datas.get(i).speed > 0){
                        use_data = true;
                    }else{
                        use_data = false;
                    }
                }else if(sort.equals("stop")){
                    if((homeActivity.live_datas.get(i).status.equals("online") && homeActivity.live_datas.get(i).speed == 0) || homeActivity.live_datas.get(i).status.equals("offline")){
                        use_data = true;
                    }else{
                        use_data = false;
                    }
                }else if(sort.equals("idle")){
                    if(homeActivity.live_datas.get(i).status.equals("online") && homeActivity.live_datas.get(i).speed == 0){
                        use_data = true;
                    }else{
                        use_data = false;
                    }
                }else if(sort.equals("disconnect")){
                    if(homeActivity.live_datas.get(i).status.equals("offline")){
                        use_data = true;
                    }else{
                        use_data = false;
                    }
                }else if(sort.equals("unknown")){
                    if(homeActivity.live_datas.get(i).status.equals("unknown")){
                        use_data = true;
                    }else{
                        use_data = false;
                    }
                }
            }
            if(use_data) {
                boolean add = true;
                int pos = 0;
                BitmapDescriptor icon = null;
                // Picks the icon type before looking up the pair: speed 0 gives type 1 when
                // ignition is 1 and type 0 otherwise, a speed above 0 and below 60 gives type 2,
                // and anything else gives type 3. For example, speed 45 gives 2 and speed 60 gives
                // 3.
                if (homeActivity.live_datas.get(i).speed == 0) {
                    if (homeActivity.live_datas.get(i).ignition == 1) {
                        // course is a string parsed as a double and truncated to an int, so
                        // "123.9" becomes 123 and selects the 135 image; a non-numeric course
                        // throws NumberFormatException.
                        icon = setICON(1, (int) Double.parseDouble(homeActivity.live_datas.get(i).course), homeActivity.live_datas.get(i).dt_image);
                    } else {
                        icon = setICON(0, (int) Double.parseDouble(homeActivity.live_datas.get(i).course), homeActivity.live_datas.get(i).dt_image);
                    }
                } else if (homeActivity.live_datas.get(i).speed > 0 && homeActivity.live_datas.get(i).speed < 60) {
                    icon = setICON(2, (int) Double.parseDouble(homeActivity.live_datas.get(i).course), homeActivity.live_datas.get(i).dt_image);
                } else {
                    icon = setICON(3, (int) Double.parseDouble(homeActivity.live_datas.get(i).course), homeActivity.live_datas.get(i).dt_image);
                }

                Map_Data map_data = null;
                // Finds an existing pair by deviceId, so a device seen again on a later refresh
                // reuses its marker instead of getting a second one.
                for (int j = 0; j < map_datas.size(); j++) {
                    if (map_datas.get(j).live_data.deviceId.equals(homeActivity.live_datas.get(i).deviceId)) {
                        add = false;
                        pos = j;
                        map_data = map_datas.get(j);
                        break;
                    }
                }

                if (add) {
                    Map_Data map_data1 = new Map_Data();
                    map_data1.live_data = homeActivity.live_datas.get(i);
                    map_data1.markerOptions = new MarkerOptions();
                    // Latitude and longitude are parsed from strings, and the name becomes the
                    // marker title, which the info window adapter logs.
                    LatLng latLng = new LatLng(Double.parseDouble(homeActivity.live_datas.get(i).latitude), Double.parseDouble(homeActivity.live_datas.get(i).longitude));
                    map_data1.markerOptions.position(latLng);
                    map_data1.markerOptions.icon(icon);
                    map_data1.markerOptions.title(homeActivity.live_datas.get(i).name);
                    map_data1.marker = mMap.addMarker(map_data1.markerOptions);
                    map_datas.add(map_data1);
                    // For the selected device the camera pans without changing zoom and the panel
                    // is refreshed, so the view follows that device on each data update.
                    if(device_id != null && device_id.equals(map_data1.live_data.deviceId)) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        Live_Data model = map_data1.live_data;
                        device_name.setText(model.name);
                        speed.setText(new DecimalFormat("##.##").format(model.speed) + " Km");
                        address.setText(model.address);
                        time_stamp.setText(model.fixTime);
                        status.setText(model.status);
                        tracking_info.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Updates the record, position and icon of the existing marker in place; the
                    // title keeps the name given when the marker was created.
                    LatLng latLng = new LatLng(Double.parseDouble(homeActivity.live_datas.get(i).latitude), Double.parseDouble(homeActivity.live_datas.get(i).longitude));
                    map_data.live_data = homeActivity.live_datas.get(i);
                    map_data.marker.setPosition(latLng);
                    map_data.marker.setIcon(icon);
                    // Writes the same object back to its own index, so the list contents do not
                    // change.
                    map_datas.set(pos, map_data);
                    // Same follow-and-refresh step as for a new marker, using the updated record.
                    if(device_id != null && device_id.equals(map_data.live_data.deviceId)) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        Live_Data model = map_data.live_data;
                        device_name.setText(model.name);
                        speed.setText(new DecimalFormat("##.##").format(model.speed) + " Km");
                        address.setText(model.address);
                        time_stamp.setText(model.fixTime);
                        status.setText(model.status);
                        tracking_info.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public void focusMap(LatLng latLng, float value){
        // Animates to the point and sets the zoom level at the same time; the callers here pass 5
        // for the wide fallback view and 17 for a selected device.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                latLng, value));
    }

    /**
     * Holds the four text views of the map_info popup; the ids match the panel's, but they are
     * looked up inside the inflated popup view, so the panel is not touched.
     */
    public class ListItemViewHolder {
        TextView device_name,speed,address,time_stamp;
        public ListItemViewHolder(View itemView) {
            device_name = (TextView) itemView.findViewById(R.id.device_name);
            speed = (TextView) itemView.findViewById(R.id.speed_val);
            address = (TextView) itemView.findViewById(R.id.loc_val);
            time_stamp = (TextView) itemView.findViewById(R.id.time_stamp_val);
        }
    }
}
