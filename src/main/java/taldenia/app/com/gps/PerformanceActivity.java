/*
 * Shows a performance report for one chosen vehicle over a date range, split across a "Graph" tab
 * and a "Data" tab in a ViewPager. The vehicle list arrives as a parcelable "data" extra, and the
 * spinner maps a selected position back into that list to set device_id. Start and end dates are
 * kept as public yyyy-MM-dd strings that start at today; their labels open dialogs through the
 * adapter's graph fragment. Tapping get_report validates the range and the selection, then POSTs
 * with dates and device id in the query string. The reply is parsed into performance_datas, and
 * the adapter's data and graph fragments are then told to refresh.
 */
package taldenia.app.com.gps;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import taldenia.app.com.gps.Adapter.ViewPagerAdapter_Performance;
import taldenia.app.com.gps.CostomView.Alert_popup;
import taldenia.app.com.gps.CostomView.SlidingTabLayout;
import taldenia.app.com.gps.Data.Live_Data;
import taldenia.app.com.gps.Data.Performance_Data;
import taldenia.app.com.gps.Utils.Constant;
import taldenia.app.com.gps.Utils.URLs;
import taldenia.app.com.gps.Utils.Util;
import taldenia.app.com.gps.app.AppController;

public class PerformanceActivity extends AppCompatActivity {
    public ViewPagerAdapter_Performance adapter;
    public ViewPager pager;
    /**
     * Numboftabs matches the length of Titles; both are handed to the pager adapter together.
     */
    CharSequence Titles[] = {"Graph", "Data"};
    int Numboftabs = 2;
    SlidingTabLayout tabs;
    /**
     * Written only by the page-change listener below, on each tab selection.
     */
    public int current_page;
    public TextView device_name;
    public ArrayList<Live_Data> liveDatas;

    ImageView ic_back;
    DrawerLayout mDrawerLayout;
    Spinner device_spinner;

    public TextView start_date, end_date, get_report;
    public String start_date_txt, end_date_txt;
    TextView error;
    /**
     * Empty until the spinner reports a selection; get_report refuses to send while it is empty.
     */
    String device_id = "";
    public ArrayList<Performance_Data> performance_datas;
    /**
     * Index into Titles, so 0 opens Graph and 1 opens Data.
     */
    int report_index;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performnce_activity);
        // The extras bundle must be present and hold "data"; the spinner and every request depend
        // on this list.
        liveDatas = getIntent().getExtras().getParcelableArrayList("data");
        System.out.println("liveDatas  " + liveDatas);
        adapter = new ViewPagerAdapter_Performance(this, getSupportFragmentManager(), Titles, Numboftabs);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Adding the ViewPagerAdapter to pager
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                current_page = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });
        tabs.setViewPager(pager);
        // Bundle.getInt returns 0 for a missing key, so callers that omit it land on the Graph
        // tab.
        report_index = getIntent().getExtras().getInt("report_index");
        pager.setCurrentItem(report_index);
        error = (TextView) findViewById(R.id.error);
        device_spinner = (Spinner) findViewById(R.id.device_spinner);

        device_name = (TextView) findViewById(R.id.device_name);
        device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name label stands in for the spinner's own face; tapping it opens the
                // dropdown.
                device_spinner.performClick();
            }
        });
        // Names are copied in list order, so spinner position i maps to liveDatas.get(i) in the
        // selection listener.
        ArrayList<String> temp_str = new ArrayList<String>();
        for (int i = 0; i < liveDatas.size(); i++) {
            temp_str.add(liveDatas.get(i).name);
        }
        ArrayAdapter<Object> dataAdapter = new ArrayAdapter<Object>(this,
                android.R.layout.simple_spinner_item, temp_str.toArray());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        device_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both the id sent to the server and the visible label follow the same position.
                device_id = liveDatas.get(position).deviceId;
                device_name.setText(liveDatas.get(position).name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        end_date = (TextView) findViewById(R.id.end_date);
        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog id 998 is the end date and 999 the start date; both are handled by the
                // graph fragment.
                adapter.graph_performance_report.onCreateDialog(998);
            }
        });
        start_date = (TextView) findViewById(R.id.start_date);
        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.graph_performance_report.onCreateDialog(999);
            }
        });
        get_report = (TextView) findViewById(R.id.get_report);
        get_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each Calendar starts at the current moment. If a date string fails to parse, the
                // empty catch leaves that Calendar at now.
                Calendar start_temp = Calendar.getInstance();
                Calendar end_temp = Calendar.getInstance();
                Calendar today_temp = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    start_temp.setTime(simpleDateFormat.parse(start_date_txt));
                    end_temp.setTime(simpleDateFormat.parse(end_date_txt));
                } catch (Exception e) {

                }
                // The checks run in order: reversed range, end date after now, then missing
                // vehicle. An end date of today parses to midnight, which is before now, so it
                // passes the second check; an end date of tomorrow fails it.
                if (end_temp.getTime().before(start_temp.getTime())) {
                    new Alert_popup(PerformanceActivity.this, "From date can not be greater than To date", 0).show();
                } else if (today_temp.getTime().before(end_temp.getTime())) {
                    new Alert_popup(PerformanceActivity.this, "To date can not be greater than Current date", 0).show();
                } else if (device_id.length() == 0) {
                    new Alert_popup(PerformanceActivity.this, "Please select vehicle", 0).show();
                } else {
                    HitAPI();
                }
            }
        });

        // Both dates start at today, so a request made without changing them covers a single day.
        Calendar today = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            end_date_txt = simpleDateFormat.format(today.getTime());
            start_date_txt = simpleDateFormat.format(today.getTime());
            Util.Print("Date   " + end_date);
            end_date.setText(end_date_txt);
            start_date.setText(start_date_txt);
        } catch (Exception e) {

        }
        // After the adapter is set, a Spinner normally reports its initial selection of position
        // 0. That usually fills device_id with the first vehicle before any tap; an empty list
        // leaves it empty.
        device_spinner.setAdapter(dataAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pDialog != null)
            pDialog.dismiss();
    }

    public void HitAPI() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();

        // "%20" is a URL-encoded space between date and time, and the range runs from 00:00:00 on
        // the start day to 23:59:59 on the end day. With both dates set to today, the whole of
        // today is requested.
        StringRequest strReq = new StringRequest(Request.Method.POST, URLs.report_performance + "FromDate=" + start_date_txt + "%2000:00:00&ToDate=" + end_date_txt + "%2023:59:59&DID=" + device_id, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Util.Print("Performance " + response);
                // parseRespons replaces performance_datas, so the size check below sees only this
                // reply.
                parseRespons(response);

                // On an empty or unparsable reply only the error text is shown, and the tabs keep
                // what they last displayed. Each fragment reference is checked because the adapter
                // may not hold one yet.
                if (performance_datas != null && performance_datas.size() > 0) {
                    error.setVisibility(View.GONE);
                    if (adapter.data_performance_report != null)
                        adapter.data_performance_report.setAdaptor();
                    if (adapter.graph_performance_report != null)
                        adapter.graph_performance_report.setGraphData();
                } else
                    error.setVisibility(View.VISIBLE);
                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Util.Print(error.getMessage());
                new Alert_popup(PerformanceActivity.this, "Somthing wrong, Please try again!", 0).show();
                pDialog.dismiss();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // These are the session and user ids stored by the login screen.
                HashMap<String, String> headers = new HashMap<String, String>();
                Util.Print("Session ID " + Util.getSessionId(PerformanceActivity.this));
                headers.put("session_id", "" + Util.getSessionId(PerformanceActivity.this));
                headers.put("user_id", "" + Util.getID(PerformanceActivity.this));
                return headers;
            }
        };
        Util.setTimeOut(strReq);
        AppController.getInstance().addToRequestQueue(strReq, Constant.String_text);
    }

    public void parseRespons(String response) {
        try {
            // A fresh list for each reply means results never accumulate across requests.
            performance_datas = new ArrayList<Performance_Data>();
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Performance_Data performance_data = new Performance_Data();
                    // All seven fields are read as strings; a missing key throws into the catch.
                    performance_data.datetime = jsonObject.getString("datetime");
                    performance_data.lat = jsonObject.getString("lat");
                    performance_data.lng = jsonObject.getString("lng");
                    performance_data.speedfrom = jsonObject.getString("speedfrom");
                    performance_data.type = jsonObject.getString("type");
                    performance_data.speedto = jsonObject.getString("speedto");
                    performance_data.typecode = jsonObject.getString("typecode");
                    performance_datas.add(performance_data);
                }
                Util.Print("Alert " + performance_datas.size());

            }
        } catch (Exception e) {
            // Clearing means a reply with even one bad element yields an empty list rather than a
            // partial one.
            performance_datas.clear();
            Util.Print("Error  json  " + e.toString());
        }
    }


}
