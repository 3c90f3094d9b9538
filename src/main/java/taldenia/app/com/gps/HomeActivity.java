/*
 * Runs the main screen of the app: a three-page pager for a dashboard, live tracking and a device
 * list, with a side drawer menu, fed by a repeating poll of two POST endpoints. HitAPIStatus fills
 * a Dashboard with device counts, and HitAPILive fetches the device array, which parseData parses
 * off the main thread into live_datas_temp, copies into live_datas and pushes to the page
 * fragments. The Repeat timer closes the loop: when it finishes it calls one endpoint chosen by
 * current_tab, and each response handler calls StratTimer again. onPause cancels the timer and
 * onResume restarts it, with the paused flag blocking restarts in between.
 */
package taldenia.app.com.gps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldenia.app.com.gps.Adapter.Menu_Adapter;
import taldenia.app.com.gps.Adapter.ViewPagerAdapter;
import taldenia.app.com.gps.CostomView.Alert_popup;
import taldenia.app.com.gps.CostomView.Alert_popup_Exit;
import taldenia.app.com.gps.CostomView.SlidingTabLayout;
import taldenia.app.com.gps.Data.Dashboard;
import taldenia.app.com.gps.Data.Live_Data;
import taldenia.app.com.gps.Data.Menu_Item;
import taldenia.app.com.gps.Utils.Constant;
import taldenia.app.com.gps.Utils.URLs;
import taldenia.app.com.gps.Utils.Util;
import taldenia.app.com.gps.app.AppController;

public class HomeActivity extends AppCompatActivity {

    public ViewPagerAdapter adapter;
    /**
     * One CountDownTimer for the whole activity, created lazily by StratTimer and cancelled in
     * onPause and onDestroy.
     */
    public Repeat repeat;
    /**
     * Set only by onPageSelected and read by Repeat.onFinish. It starts at 0, so the status
     * endpoint is polled until the user changes page.
     */
    int current_tab;
    /**
     * The order here fixes the page indices 0, 1 and 2 that onPageSelected and onBackPressed test.
     */
    CharSequence Titles[] = {"Home", "Tracking", "Device List"};
    int Numboftabs = 3;

    public ViewPager pager;
    SlidingTabLayout tabs;

    RecyclerView menu_list;
    public DrawerLayout mDrawerLayout;
    ImageView ic_exit, ic_menu;
    /**
     * Set in onStart and cleared by the first parseData result after it, so the alert-flag check
     * there runs once per start.
     */
    boolean start;
    boolean paused;

    //rv related
    LinearLayoutManager linearLayoutManager;
    ArrayList<Menu_Item> menu_items;
    ProgressDialog pDialog;
    /**
     * Cleared by the first timer finish. Because pDialog is never set back to null after dismiss,
     * HitAPIStatus creates at most one dialog per activity instance anyway.
     */
    public boolean show_dialog = true;
    public Dashboard dashboard;
    /**
     * Written on the background thread by parseResponse_Live and then copied on the main thread by
     * parseData.onPostExecute.
     */
    public ArrayList<Live_Data> live_datas_temp = new ArrayList<>();
    /**
     * Stays null until the first live parse completes. HitAPIStatus and both error handlers use
     * that null to tell the first load from later polls.
     */
    public ArrayList<Live_Data> live_datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        // The adapter's tab1, tab2 and tab3 stay null until their fragments exist, which is why
        // every use below checks for null first.
        adapter = new ViewPagerAdapter(HomeActivity.this, getSupportFragmentManager(), Titles, Numboftabs);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ic_exit = (ImageView) findViewById(R.id.ic_exit);
        ic_menu = (ImageView) findViewById(R.id.ic_menu);
        ic_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutAlert();
            }
        });
        ic_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu icon toggles the start-side drawer.
                if (mDrawerLayout.isDrawerOpen(Gravity.START))
                    mDrawerLayout.closeDrawer(Gravity.START);
                else
                    mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        // Assiging the ViewPager View and setting the adapter
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                current_tab = position;
                // Leaving the tracking page clears its selected device and hides its info panel,
                // so returning to it never shows a stale selection.
                if (position != 1) {
                    if (adapter.tab2 != null) {
                        adapter.tab2.device_id = null;
                        adapter.tab2.tracking_info.setVisibility(View.GONE);
                    }
                }
                // Sends one analytics event per page, keyed by the same index order as Titles.
                if (position == 0) {
                    Util.GA_Trackin("Dashboard", "Selected", "Viewed");
                } else if (position == 1) {
                    Util.GA_Trackin("Tracking", "Map Selected", "Live tracking Viewed");
                } else if (position == 2) {
                    Util.GA_Trackin("Device List", "Device List Selected", "Device List Viewed");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Assiging the Sliding Tab Layout View
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });

        tabs.setViewPager(pager);
        // Starts the first status fetch. The timer is also armed by onResume, and StratTimer
        // calling start again on a running timer resets its end time.
        HitAPIStatus();

        bindMenu();
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then returns to the first page, and asks for exit
        // confirmation only from the first page.
        if (mDrawerLayout.isDrawerOpen(Gravity.START))
            mDrawerLayout.closeDrawer(Gravity.START);
        else {
            if (pager.getCurrentItem() != 0)
                pager.setCurrentItem(0);
            else
                ExitAlert();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        StratTimer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the alert flag is set, opens the alert list with the latest live_datas. That value
        // is still null if no live poll has finished yet.
        if (Util.getFromAlert(HomeActivity.this)) {
            Util.setFromAlert(HomeActivity.this, false);
            Intent intent = new Intent(HomeActivity.this, Alert_List_Activity.class);
            intent.putExtra("data", live_datas);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        start = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Stops polling while the activity is in the background.
        if (repeat != null)
            repeat.cancel();
    }

    public void HitAPIStatus() {

        // Shows a blocking, non-cancelable loader only on the initial load.
        if (show_dialog && pDialog == null) {
            pDialog = new ProgressDialog(HomeActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        StringRequest strReq = new StringRequest(Request.Method.POST, URLs.device_status, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Util.Print("Status " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A fresh Dashboard replaces the old one before parsing. If a key is missing,
                    // getString throws, the fields read so far are kept and the defaults below
                    // fill the rest. For example, a missing "online" leaves online, totalCount and
                    // unknown null, and they become "0".
                    dashboard = new Dashboard();
                    dashboard.idle = jsonObject.getString("idle");
                    dashboard.moving = jsonObject.getString("moving");
                    dashboard.offline = jsonObject.getString("offline");
                    dashboard.stopped = jsonObject.getString("stopped");
                    dashboard.online = jsonObject.getString("online");
                    dashboard.totalCount = jsonObject.getString("totalCount");
                    dashboard.unknown = jsonObject.getString("unknown");
                } catch (Exception e) {
                }
                // response was not JSON on the first load
                if (dashboard == null)
                    dashboard = new Dashboard();
                // All counts are kept as strings. Every missing one becomes "0" so tab1 always has
                // values to show.
                if (dashboard.totalCount == null)
                    dashboard.totalCount = "0";
                if (dashboard.unknown == null)
                    dashboard.unknown = "0";
                if (dashboard.idle == null)
                    dashboard.idle = "0";
                if (dashboard.moving == null)
                    dashboard.moving = "0";
                if (dashboard.offline == null)
                    dashboard.offline = "0";
                if (dashboard.online == null)
                    dashboard.online = "0";
                if (dashboard.stopped == null)
                    dashboard.stopped = "0";

                // Only refreshes the dashboard page if its fragment has been created.
                if (adapter.tab1 != null)
                    adapter.tab1.setData();

                // The first status response chains straight into the live fetch, and later ones
                // just rearm the timer, so each cycle issues one request.
                if (live_datas == null)
                    HitAPILive();
                else
                    StratTimer();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Util.Print(error.getMessage());
                // Dismisses the loader even on failure so the screen does not stay blocked.
                if (pDialog != null)
                    pDialog.dismiss();

                // With no dashboard yet, an error popup is shown and the timer is not rearmed
                // here. Once data exists, a failed poll only waits for the next cycle.
                if (dashboard == null)
                    new Alert_popup(HomeActivity.this, "Somthing wrong, Please try again!", 1).show();
                else
                    StratTimer();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap();
                Util.Print("Session ID " + Util.getSessionId(HomeActivity.this));
                headers.put("session_id", "" + Util.getSessionId(HomeActivity.this));
                headers.put("user_id", "" + Util.getID(HomeActivity.this));
                return headers;
            }
        };

        // Util.setTimeOut configures this request's timeout before it is queued.
        Util.setTimeOut(strReq);

        // Both polling requests are queued on the shared Volley queue under the same tag,
        // Constant.String_text.
        AppController.getInstance().addToRequestQueue(strReq, Constant.String_text);
    }

    /**
     * Arms the poll timer unless the activity is paused. It reuses the existing Repeat, whose
     * start restarts the countdown.
     */
    public void StratTimer() {
        if (paused)
            return; // onResume starts it again
        if (repeat == null) {
            // 8000 ms total with 1000 ms ticks: onTick logs about seven times and onFinish fires
            // after roughly 8 seconds.
            repeat = new Repeat(8000, 1000);
            repeat.start();
        } else {
            repeat.start();
        }
    }

    /**
     * The tick only logs. onFinish makes the next request, and that request's response or error
     * handler calls StratTimer, forming the cycle finish, request, response, rearm.
     */
    class Repeat extends CountDownTimer {

        public Repeat(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Util.Print("Time " + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Stops any further loader dialogs once periodic polling has begun.
            show_dialog = false;
            // Page 0 polls the status counts. Every other page polls the live device list.
            if (current_tab == 0)
                HitAPIStatus();
            else
                HitAPILive();
        }
    }

    /**
     * Hands the raw live response from the Volley callback to parseData. Each new response
     * overwrites it.
     */
    String res;

    public void HitAPILive() {
        StringRequest strReq = new StringRequest(Request.Method.POST, URLs.live, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Util.Print("Live " + response);
                res = response;
                // Parsing runs on a background thread because it calls Geocoder and may open an
                // HTTP connection for each device.
                new parseData().execute();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Util.Print(error.getMessage());
                if (pDialog != null)
                    pDialog.dismiss();

                // With no live data yet, an error popup is shown. Otherwise the failed poll just
                // waits for the next timer cycle.
                if (live_datas == null)
                    new Alert_popup(HomeActivity.this, "Somthing wrong, Please try again!", 1).show();
                else
                    StratTimer();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap();
                Util.Print("Session ID " + Util.getSessionId(HomeActivity.this));
                headers.put("session_id", "" + Util.getSessionId(HomeActivity.this));
                headers.put("user_id", "" + Util.getID(HomeActivity.this));
                return headers;
            }
        };

        Util.setTimeOut(strReq);

        AppController.getInstance().addToRequestQueue(strReq, Constant.String_text);
    }

    public void onClick(View v) {

    }

    /**
     * doInBackground builds live_datas_temp, and onPostExecute runs on the main thread to publish
     * the result and rearm the timer.
     */
    public class parseData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Keeps the same list instance across polls, clearing it in place, so anything holding
            // the reference sees the new contents.
            if (live_datas == null)
                live_datas = new ArrayList<>();
            else
                live_datas.clear();
            for (int i = 0; i < live_datas_temp.size(); i++) {
                // Each parsed entry is added through Live_Data's constructor that takes another
                // Live_Data.
                live_datas.add(new Live_Data(live_datas_temp.get(i)));
            }

            // Only the first parse after onStart checks the alert flag, so the alert list opens at
            // most once per start from here.
            if (start) {
                start = false;
                if (Util.getFromAlert(HomeActivity.this)) {
                    Util.setFromAlert(HomeActivity.this, false);
                    Intent intent = new Intent(HomeActivity.this, Alert_List_Activity.class);
                    intent.putExtra("data", live_datas);
                    startActivity(intent);
                }
            }
            // The tracking and device-list pages refresh only if their fragments exist.
            if (adapter.tab2 != null)
                if (live_datas != null)
                    adapter.tab2.setData();
            if (adapter.tab3 != null)
                if (live_datas != null)
                    adapter.tab3.setData();

            if (pDialog != null)
                pDialog.dismiss();

            // Rearming here, after the data is published, keeps at most one live request in flight
            // per cycle.
            StratTimer();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reads res as it is when the background work begins.
            parseResponse_Live(res);
            return null;
        }
    }

    /**
     * Builds a two-level drawer menu: type 0 items are headings and type 1 items are children
     * stored in invisiblechilds. Menu_Adapter receives the action codes and report_index values.
     */
    public void bindMenu() {
        menu_list = (RecyclerView) findViewById(R.id.menu_list);
        linearLayoutManager = new LinearLayoutManager(HomeActivity.this);
        menu_list.setLayoutManager(linearLayoutManager);

        menu_items = new ArrayList<>();
        Menu_Item reports = new Menu_Item();
        reports.action = 1;
        reports.Heading = "Reports";
        reports.type = 0;
        reports.invisiblechilds = new ArrayList<>();

        Menu_Item reports_menu_distance = new Menu_Item();
        reports_menu_distance.type = 1;
        reports_menu_distance.action = 1;
        reports_menu_distance.Heading = "Daily Distance Report";
        // The five report children take report_index values 0 to 4 in display order.
        reports_menu_distance.report_index = 0;
        reports.invisiblechilds.add(reports_menu_distance);

        Menu_Item reports_menu_stoppage = new Menu_Item();
        reports_menu_stoppage.type = 1;
        reports_menu_stoppage.action = 1;
        reports_menu_stoppage.Heading = "Stoppage Report";
        reports_menu_stoppage.report_index = 1;
        reports.invisiblechilds.add(reports_menu_stoppage);

        Menu_Item reports_menu_ignition = new Menu_Item();
        reports_menu_ignition.type = 1;
        reports_menu_ignition.action = 1;
        reports_menu_ignition.Heading = "Ignition Report";
        reports_menu_ignition.report_index = 2;
        reports.invisiblechilds.add(reports_menu_ignition);

        Menu_Item reports_menu_alarms = new Menu_Item();
        reports_menu_alarms.type = 1;
        reports_menu_alarms.action = 1;
        reports_menu_alarms.Heading = "Alarms Distance";
        reports_menu_alarms.report_index = 3;
        reports.invisiblechilds.add(reports_menu_alarms);

        Menu_Item reports_menu_geo = new Menu_Item();
        reports_menu_geo.type = 1;
        reports_menu_geo.action = 1;
        reports_menu_geo.Heading = "Geofence Report";
        reports_menu_geo.report_index = 4;
        reports.invisiblechilds.add(reports_menu_geo);

        Menu_Item reports_menu_performance = new Menu_Item();
        reports_menu_performance.type = 1;
        // Unlike its siblings, this child uses action 5 and sets no report_index, so it keeps the
        // field's default.
        reports_menu_performance.action = 5;
        reports_menu_performance.Heading = "Performance Report";
        reports.invisiblechilds.add(reports_menu_performance);

        menu_items.add(reports);

        Menu_Item Alerts = new Menu_Item();
        Alerts.action = 2;
        Alerts.Heading = "Alerts";
        Alerts.type = 0;
        menu_items.add(Alerts);

        Menu_Item Playback = new Menu_Item();
        Playback.action = 3;
        Playback.Heading = "Playback";
        Playback.type = 0;
        menu_items.add(Playback);

        Menu_Item About = new Menu_Item();
        About.action = 4;
        About.Heading = "About";
        About.type = 0;
        menu_items.add(About);

        Menu_Adapter menu_adapter = new Menu_Adapter(HomeActivity.this, menu_items);
        menu_list.setAdapter(menu_adapter);
        // setHasFixedSize tells the RecyclerView its size does not depend on the adapter's
        // contents.
        menu_list.setHasFixedSize(true);
    }

    public void ExitAlert() {
        // Uses the same popup class as LogoutAlert, with 0 as the last argument here and 1 there.
        new Alert_popup_Exit(this, "Are you sure, you want to exit app?", 0).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels polling and dismisses the dialog so neither outlives the activity.
        if (repeat != null)
            repeat.cancel();
        if (pDialog != null)
            pDialog.dismiss();
    }

    public void LogoutAlert() {
        new Alert_popup_Exit(this, "Are you sure, you want to logout?", 1).show();
    }

    /**
     * Runs on the parseData background thread. It fills live_datas_temp with one Live_Data per
     * array element, adding geocoded addresses and optional attributes.
     */
    public void parseResponse_Live(String response) {

        try {
            JSONArray jsonArray = new JSONArray(response);
            // The list is replaced only after the array parses. If the response is not a JSON
            // array, live_datas_temp keeps the previous list and onPostExecute re-publishes the
            // old data.
            live_datas_temp = new ArrayList<>();
            Util.Print("LIve data count " + jsonArray.length());
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    Live_Data device_data = new Live_Data();
                    // Every key read here is required. A missing one throws to the outer catch and
                    // ends the loop, keeping the devices already added.
                    device_data.course = jsonObj.getString("course");
                    device_data.id = jsonObj.getString("id");
                    device_data.lastUpdate = jsonObj.getString("lastUpdate");
                    device_data.dt_image = jsonObj.getString("dt_image");
                    device_data.name = jsonObj.getString("name");
                    device_data.deviceId = jsonObj.getString("deviceId");
                    device_data.fixTime = jsonObj.getString("fixTime");
                    // speed is the only numeric field read. The coordinates are kept as strings
                    // and re-read as doubles for geocoding.
                    device_data.speed = jsonObj.getDouble("speed");
                    device_data.status = jsonObj.getString("status");
                    device_data.latitude = jsonObj.getString("latitude");
                    device_data.longitude = jsonObj.getString("longitude");
                    device_data.lastUpdate = jsonObj.getString("lastUpdate");

                    try {
                        Geocoder geocoder;
                        List<Address> addresses;
                        geocoder = new Geocoder(this, Locale.getDefault());

                        // Geocoder is tried first with the device's coordinates and the default
                        // locale.
                        addresses = geocoder.getFromLocation(jsonObj.getDouble("latitude"), jsonObj.getDouble("longitude"), 1); // at most one result

                        if (addresses.size() > 0) {
                            Util.Print("Address geocoder:" + addresses.toString());
                            device_data.address = addresses.get(0).getAddressLine(0);
                        } else {
                            // When Geocoder returns nothing, getStringFromLocation asks the remote
                            // geocode service. An empty result there leaves address unset.
                            List<Address> addresses1 = getStringFromLocation(jsonObj.getDouble("latitude"), jsonObj.getDouble("longitude"));
                            Util.Print("Address read for before:" + addresses1.toString());
                            if (addresses1 != null && addresses1.size() > 0) {
                                Util.Print("Address read for:" + addresses1.get(0));
                                String address_read = addresses1.get(0).getAddressLine(0);
                                Util.Print("Address read for end:" + address_read.toString());
                                device_data.address = address_read.toString();
                            }
                        }

                    } catch (Exception e) {
                        // fall back to the server's address; a failure here stops parsing
                        device_data.address = jsonObj.getString("address");
                    }
                    // Attributes are optional, and each key is checked before it is read. Any
                    // error here is swallowed, so the device is still added.
                    try {
                        if (jsonObj.has("attributes")) {
                            JSONObject attrs = jsonObj.getJSONObject("attributes");
                            if (attrs.has("cid"))
                                device_data.cid = attrs.getString("cid");
                            if (attrs.has("distance"))
                                device_data.distance = attrs.getString("distance");
                            // The boolean ignition flag is stored as 1 or 0. If it is absent, the
                            // field keeps its default.
                            if (attrs.has("ignition"))
                                if (attrs.getBoolean("ignition"))
                                    device_data.ignition = 1;
                                else
                                    device_data.ignition = 0;
                            if (attrs.has("index"))
                                device_data.index = attrs.getString("index");
                            if (attrs.has("ip"))
                                device_data.ip = attrs.getString("ip");
                            if (attrs.has("lac"))
                                device_data.lac = attrs.getString("lac");
                            if (attrs.has("mcc"))
                                device_data.mcc = attrs.getString("mcc");
                            if (attrs.has("mnc"))
                                device_data.mnc = attrs.getString("mnc");
                            if (attrs.has("sat"))
                                device_data.sat = attrs.getString("sat");
                        }
                    } catch (Exception e) {
                    }

                    // Only devices that got through every required key reach this line.
                    live_datas_temp.add(device_data);

                }

            }
        } catch (Exception e) {
            Util.Print("Error  json  " + e.toString());
        }
    }

    /**
     * Makes a blocking HTTP request and returns one Address per formatted_address result. The list
     * is empty unless the response status is "OK".
     */
    public List<Address> getStringFromLocation(double lat, double lng) throws IOException, JSONException {
        Util.Print("addresses  lat " + lat + " " + lng);
        // Locale.ENGLISH keeps the decimal point a dot whatever the device locale; %f prints six
        // decimals, for example 12.5 becoming 12.500000. The language parameter comes from the
        // device locale.
        String ADDRESS = String.format(Locale.ENGLISH, "http://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true&language=" + Locale.getDefault().getLanguage(), lat, lng);
        URL url = new URL(ADDRESS);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // Timeouts of 45 seconds are tolerable only because this runs off the main thread.
        con.setReadTimeout(45000);
        con.setConnectTimeout(45000);
        con.setRequestMethod("POST");
        InputStream in;
        int res_code = con.getResponseCode();
        // On non-200 responses the error stream is read instead, so a JSON error body is still
        // parsed and normally yields an empty list.
        if (res_code == 200)
            in = con.getInputStream();
        else
            in = con.getErrorStream();
        String readStream = Util.readStream(in);
        Util.Print("addresses readStream" + readStream);
        JSONObject jsonObj = new JSONObject(readStream);
        List<Address> retList = new ArrayList<Address>();
        // The status is compared case-insensitively. Any other status returns an empty list, which
        // the caller treats as no address.
        if ("OK".equalsIgnoreCase(jsonObj.getString("status"))) {
            JSONArray results = jsonObj.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                String indiStr = result.getString("formatted_address");
                Address addr = new Address(Locale.getDefault());
                addr.setAddressLine(0, indiStr);
                retList.add(addr);
            }
        }
        return retList;
    }

}
