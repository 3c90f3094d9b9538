/*
 * Replays a vehicle's recorded route for a chosen day range. The user picks a vehicle and two
 * dates, and the report button validates them and posts a request. The JSON answer becomes a list
 * of points, and a handler loop moves a single marker through them one point per second.
 * parseResponse leaves data null on an empty or unreadable answer, and that shows the error view
 * instead of starting playback. startPlayback needs onMapReady to have set mMap and needs data to
 * hold at least one point. The fields data, index and playBackMap_data are shared by
 * startPlayback, the runnable and showPoint, and id tells the date listener which field the open
 * dialog edits.
 */
package taldenia.app.com.gps.Fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import taldenia.app.com.gps.CostomView.Alert_popup;
import taldenia.app.com.gps.Data.PlayBackMap_Data;
import taldenia.app.com.gps.Data.Playback_Data;
import taldenia.app.com.gps.Playback_Activity;
import taldenia.app.com.gps.R;
import taldenia.app.com.gps.Utils.Constant;
import taldenia.app.com.gps.Utils.URLs;
import taldenia.app.com.gps.Utils.Util;
import taldenia.app.com.gps.app.AppController;

public class Play_Back extends Fragment implements OnMapReadyCallback {

    /**
     * Set only once the map is ready; startPlayback and showPoint both draw on it.
     */
    private GoogleMap mMap;
    Playback_Activity playback_activity;
    TextView error;
    ProgressDialog pDialog;
    ArrayList<Playback_Data> data;
    PlayBackMap_Data playBackMap_data;
    Spinner device_spinner;
    /**
     * Empty until a spinner entry is selected, and the report button refuses to send while it is
     * empty.
     */
    String device_id;
    TextView device_name,start_date,end_date,get_report,time_stamp,speed,address;
    /**
     * Dates in yyyy-MM-dd form, both today's date at first. They are sent in the request and are
     * used to reopen the pickers on the chosen day.
     */
    String start_date_txt,end_date_txt;
    /**
     * 999 while the From dialog is open and 998 for To. onCreateDialog sets it and the date
     * listener reads it.
     */
    int id;
    /**
     * Position in data of the point now shown on the map.
     */
    int index;
    public Handler handler;
    public Runnable runnable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device_id = "";
        playback_activity = (Playback_Activity) getActivity();
        handler = new Handler();
        // one step of the route: moves the vehicle to the next point until the last
        runnable = new Runnable() {
            @Override
            public void run() {
                // With three points, the first shows at start, index 1 shows after 1 s and index 2
                // after 2 s. At 3 s index reaches 3, so screenOff is called and nothing is posted
                // again.
                index++;
                if (index < data.size()) {
                    showPoint(data.get(index));
                    handler.postDelayed(runnable, 1000);
                } else {
                    playback_activity.screenOff();
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.play_back, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady; until then mMap is null.
        mapFragment.getMapAsync(this);

        error = (TextView) view.findViewById(R.id.error);
        time_stamp = (TextView) view.findViewById(R.id.time_stamp_val);
        speed = (TextView) view.findViewById(R.id.speed_val);
        address = (TextView) view.findViewById(R.id.loc_val);

        device_spinner = (Spinner) view.findViewById(R.id.device_spinner);
        device_name = (TextView) view.findViewById(R.id.device_name);
        device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device_spinner.performClick();
            }
        });

        // Spinner entries follow liveDatas order, so spinner position i is element i of liveDatas
        // in the listener below.
        ArrayList<String> temp_str=new ArrayList<String>();
        for(int i=0;i<playback_activity.liveDatas.size();i++)
        {
            temp_str.add(playback_activity.liveDatas.get(i).name);
        }

        ArrayAdapter<Object> dataAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, temp_str.toArray());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        device_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position maps straight into liveDatas, the same list the entries were built
                // from.
                device_id = playback_activity.liveDatas.get(i).deviceId;
                device_name.setText(playback_activity.liveDatas.get(i).name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        end_date = (TextView) view.findViewById(R.id.end_date);
        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 998 marks the To field for the date listener.
                onCreateDialog(998);
            }
        });

        start_date = (TextView) view.findViewById(R.id.start_date);
        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 999 marks the From field; the listener writes start_date_txt only for this
                // value.
                onCreateDialog(999);
            }
        });

        get_report = (TextView) view.findViewById(R.id.get_report);
        get_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three calendars start at now, so a date that fails to parse leaves its
                // calendar at now.
                Calendar start_temp = Calendar.getInstance();
                Calendar end_temp = Calendar.getInstance();
                Calendar today_temp = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                try
                {
                    start_temp.setTime(dateFormat.parse(start_date_txt));
                    end_temp.setTime(dateFormat.parse(end_date_txt));
                }
                catch (Exception e)
                {

                }
                // The checks run in order and stop at the first failure: range order first, then
                // the end date not in the future, then a vehicle chosen.
                if(end_temp.getTime().before(start_temp.getTime()))
                {
                    new Alert_popup(getActivity(),"From date can not be greater than To date",0).show();
                }
                else if(today_temp.getTime().before(end_temp.getTime()))
                {
                    // The parsed end date sits at midnight. Today's date passes, since its
                    // midnight is before now, while tomorrow's midnight is after now and is
                    // refused.
                    new Alert_popup(getActivity(),"To date can not be greater than Current date",0).show();
                }
                else if(device_id.length()==0)
                {
                    new Alert_popup(getActivity(),"Please select vehicle",0).show();
                }
                else
                {
                    HitAPI();
                }

            }
        });
        // Both fields start at today's date, giving a one-day range by default.
        Calendar today = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try
        {
            end_date_txt = dateFormat.format(today.getTime());
            start_date_txt = dateFormat.format(today.getTime());
            end_date.setText(end_date_txt);
            start_date.setText(start_date_txt);
        }
        catch (Exception e)
        {

        }
        // Setting the adapter last means the listener above is already attached when the spinner
        // makes its first selection.
        device_spinner.setAdapter(dataAdapter);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // Fixed opening view at zoom 5, shown before any route is loaded.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21, 78), 5));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until the first request; dismissing it keeps the progress dialog from outliving the
        // screen.
        if (pDialog != null)
            pDialog.dismiss();
    }

    public void HitAPI() {
        // A non-cancelable dialog blocks the screen until one of the two listeners dismisses it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();

        // %20 encodes the space, so the range runs from 00:00:00 on the From day through 23:59:59
        // on the To day. Equal From and To dates fetch that one whole day.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URLs.playback + "FromDate="+start_date_txt+"%2000:00:00&ToDate="+end_date_txt+"%2023:59:59&DID=" + device_id,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response) {
                        Util.Print("Playback " + response);
                        parseResponse(response);
                        // data is null after an empty array or any parse error, so only a
                        // non-empty list reaches startPlayback.
                        if (data != null) {
                            error.setVisibility(View.GONE);
                            startPlayback();
                        } else {
                            error.setVisibility(View.VISIBLE);
                        }
                        pDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Util.Print(error.getMessage());
                if (getActivity() != null) // the screen may be gone by now
                    new Alert_popup(getActivity(), "Somthing wrong, Please try again!", 0).show();
                pDialog.dismiss();
            }
        }) {

            /**  Passing some request headers*/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Both header values come from what was stored at login, and the "" prefix turns
                // them into strings.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("session_id",""+ Util.getSessionId(getActivity()));
                headers.put("user_id",""+ Util.getID(getActivity()));

                return headers;

            }
        };

        // Adding request to request queue
        Util.setTimeOut(strReq);
        AppController.getInstance().addToRequestQueue(strReq, Constant.String_text);
    }

    public void parseResponse(String response)
    {
        try {
            // Cleared first so that a failed parse never leaves the previous route in place.
            data = null;
            JSONArray jsonArray = new JSONArray(response);
            // An empty array keeps data null, and the caller then shows the error view.
            if (jsonArray != null && jsonArray.length() > 0) {
                data = new ArrayList<Playback_Data>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Playback_Data playback_data = new Playback_Data();
                    // Every key is read with a strict getter. One missing or mistyped field
                    // throws, and the catch then discards the whole list, not just that entry.
                    playback_data.deviceId = jsonObject.getInt("deviceId");
                    playback_data.name = jsonObject.getString("name");
                    playback_data.dt_image = jsonObject.getString("dt_image");
                    playback_data.lat = jsonObject.getString("lat");
                    playback_data.lng = jsonObject.getString("lng");
                    playback_data.deviceTime = jsonObject.getString("deviceTime");
                    playback_data.speed = jsonObject.getDouble("speed");
                    playback_data.course = jsonObject.getString("course");
                    playback_data.ignition = jsonObject.getBoolean("ignition");
                    playback_data.sat = jsonObject.getInt("sat");
                    playback_data.address = jsonObject.getString("address");
                    playback_data.tdiff = jsonObject.getString("tdiff");
                    data.add(playback_data);
                }
            }
        }catch (Exception e)
        {
            data = null;
            Util.Print("Error  json  " + e.toString());
        }

    }

    // puts the vehicle at the first point of the route, then steps through the rest on the handler
    public void startPlayback() {
        // Cancels any step still pending from an earlier replay, so two loops never advance the
        // same index.
        handler.removeCallbacks(runnable);
        playback_activity.screenOff();
        // Removes the previous route's marker; a new one is built from the first point.
        mMap.clear();
        index = 0;
        Playback_Data first = data.get(0);
        int icon;
        // The icon comes from the first point only and stays for the whole replay. "car" and
        // "bluedrop" have their own images, and any other value gets the bike icon.
        if (first.dt_image.equals("car")) {
            icon = R.drawable.type_2_car0;
        } else if (first.dt_image.equals("bluedrop")) {
            icon = R.drawable.bluedrop0;
        } else {
            icon = R.drawable.bike0;
        }
        playBackMap_data = new PlayBackMap_Data();
        playBackMap_data.markerOptions = new MarkerOptions();
        playBackMap_data.markerOptions.position(new LatLng(Double.parseDouble(first.lat), Double.parseDouble(first.lng)));
        playBackMap_data.markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
        playBackMap_data.markerOptions.title(first.name);
        // The marker is kept so showPoint can move it instead of adding a new one for each point.
        playBackMap_data.marker = mMap.addMarker(playBackMap_data.markerOptions);
        showPoint(first);
        playback_activity.screenOn();
        // The first point shows at once, and the runnable shows the next one a second later.
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Moves the one marker, centres the camera at zoom 15 and fills the three info fields from the
     * point. It expects startPlayback to have created playBackMap_data.marker.
     */
    public void showPoint(Playback_Data point) {
        LatLng latLng = new LatLng(Double.parseDouble(point.lat), Double.parseDouble(point.lng));
        playBackMap_data.playback_data = point;
        playBackMap_data.marker.setPosition(latLng);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        time_stamp.setText(point.deviceTime);
        // "##.##" keeps at most two decimals and drops trailing zeros: 42.567 gives "42.57 Km" and
        // 0.0 gives "0 Km".
        speed.setText(new DecimalFormat("##.##").format(point.speed) + " Km");
        address.setText(point.address);
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
    {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay)
        {
            String year1 = String.valueOf(selectedYear);
            // DatePicker months run from 0 to 11, so one is added. For example, month 2 becomes
            // "3" here and "03" after padding below.
            String month1 = String.valueOf(selectedMonth + 1);

            if((selectedMonth + 1)<10)
            {
                month1 ="0"+ month1;
            }

            String day1 = String.valueOf(selectedDay);

            // Zero-padding keeps the yyyy-MM-dd shape that the parser and the request expect; for
            // example, day 5 becomes "05".
            if(selectedDay<10)
            {
                day1 ="0"+ day1;
            }

            // Any id other than 999 updates the To field.
            if(id==999)
            {
                start_date_txt = (year1 + "-" + month1 + "-" + day1);
                start_date.setText(start_date_txt);
            }
            else
            {
                end_date_txt = (year1 + "-" + month1 + "-" + day1);
                end_date.setText(end_date_txt);
            }
        }
    };

    /**
     * Stores id for the shared listener, then opens a picker on the date the chosen field holds.
     */
    protected void onCreateDialog(int id) {
        this.id=id;
        int year=0;
        int month=0;
        int day=0;

        Calendar today = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try
        {
            // Calendar.MONTH is 0-based, the same as DatePickerDialog expects, so month is passed
            // on without adjustment.
            today.setTime(dateFormat.parse(id == 999 ? start_date_txt : end_date_txt));
            year = today.get(Calendar.YEAR);
            day = today.get(Calendar.DAY_OF_MONTH);
            month = today.get(Calendar.MONTH);
        }
        catch (Exception e)
        {

        }
        DatePickerDialog datePicker = new DatePickerDialog(getActivity(),R.style.AppTheme,datePickerListener, year, month, day);
        // Not cancelable, so the dialog closes only through its buttons.
        datePicker.setCancelable(false);
        datePicker.setTitle("Select the date");
        datePicker.show();
    }
}
