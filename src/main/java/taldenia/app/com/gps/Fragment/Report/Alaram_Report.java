/*
 * Lets the user pick a vehicle and a date range, checks the choice, fetches alarm records for it
 * from the server and lists them. The spinner is filled from ReportActivity.liveDatas, and its
 * selection sets device_id. The date TextViews open pickers that write start_date_txt and
 * end_date_txt, steered by the shared id field. HitAPI sends the request with session headers, and
 * parseRespons turns the JSON array into alert_datas. The response handler then shows either the
 * list or the error view, depending on whether alert_datas ended up null.
 */
package taldenia.app.com.gps.Fragment.Report;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import taldenia.app.com.gps.Adapter.MyRecyclerView_Alert_Adapter;
import taldenia.app.com.gps.CostomView.Alert_popup;
import taldenia.app.com.gps.Data.Alert_Data;
import taldenia.app.com.gps.R;
import taldenia.app.com.gps.ReportActivity;
import taldenia.app.com.gps.Utils.Constant;
import taldenia.app.com.gps.Utils.URLs;
import taldenia.app.com.gps.Utils.Util;
import taldenia.app.com.gps.app.AppController;

public class Alaram_Report extends Fragment {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ReportActivity reportActivity;
    /**
     * device_id starts empty, and get_report refuses to fetch until a spinner selection fills it.
     * Both date texts use the yyyy-MM-dd form.
     */
    String device_id, start_date_txt, end_date_txt;
    Spinner device_spinner;
    TextView device_name, end_date, start_date, get_report, error;
    ProgressDialog pDialog;
    /**
     * Null until a fetch returns at least one alarm. An empty or unparsable response also sets it
     * back to null, which HitData takes as its cue to fetch.
     */
    ArrayList<Alert_Data> alert_datas;
    /**
     * 999 or 998, recorded by onCreateDialog so that datePickerListener knows whether it is
     * setting the start or the end date.
     */
    int id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked. The fragment depends on ReportActivity for liveDatas, both to
        // fill the spinner and to name devices in parseRespons.
        reportActivity = (ReportActivity) getActivity();
        device_id = "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.report_alaram, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        recyclerView = (RecyclerView) view.findViewById(R.id.device_list);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        error = (TextView) view.findViewById(R.id.error);
        device_spinner = (Spinner) view.findViewById(R.id.device_spinner);
        device_name = (TextView) view.findViewById(R.id.device_name);
        device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the name label opens the spinner's list.
                device_spinner.performClick();
            }
        });
        // Names are added in liveDatas order, so a spinner position indexes straight back into
        // liveDatas in onItemSelected.
        ArrayList<String> temp_str = new ArrayList<>();
        for (int i = 0; i < reportActivity.liveDatas.size(); i++) {
            temp_str.add(reportActivity.liveDatas.get(i).name);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, temp_str.toArray());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        device_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A selection fills both the id sent to the server and the label shown to the
                // user.
                device_id = reportActivity.liveDatas.get(position).deviceId;
                device_name.setText(reportActivity.liveDatas.get(position).name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        end_date = (TextView) view.findViewById(R.id.end_date);
        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCreateDialog(998);
            }
        });
        start_date = (TextView) view.findViewById(R.id.start_date);
        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCreateDialog(999);
            }
        });
        get_report = (TextView) view.findViewById(R.id.get_report);
        get_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three calendars start at the current time. If a date text fails to parse,
                // that calendar keeps the current time.
                Calendar start_temp = Calendar.getInstance();
                Calendar end_temp = Calendar.getInstance();
                Calendar today_temp = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    start_temp.setTime(format.parse(start_date_txt));
                    end_temp.setTime(format.parse(end_date_txt));
                } catch (Exception ewx) {
                }

                // Parsed dates fall at midnight, so a start equal to the end passes. An end date
                // of today also passes, because its midnight is before the current time; only a
                // later day trips the second check.
                if (end_temp.getTime().before(start_temp.getTime())) {
                    new Alert_popup(getActivity(), "From date can not be greater than To date", 0).show();
                } else if (today_temp.getTime().before(end_temp.getTime())) {
                    new Alert_popup(getActivity(), "To date can not be greater than Current date", 0).show();
                } else {
                    // The device check comes last, so a bad date range is reported even when no
                    // vehicle has been chosen.
                    if (device_id.length() == 0) {
                        new Alert_popup(getActivity(), "Please select vehicle", 0).show();
                    } else {
                        HitAPI();
                    }
                }
            }
        });

        // Both dates default to today, so the first request covers a single day.
        Calendar today = Calendar.getInstance();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            end_date_txt = format.format(today.getTime());
            start_date_txt = format.format(today.getTime());
            Util.Print("Date   " + end_date);
            end_date.setText(end_date_txt);
            start_date.setText(start_date_txt);
        } catch (Exception ewx) {
        }
        device_spinner.setAdapter(dataAdapter);
    }

    /**
     * Fetches only when no alarms are held, so coming back after a successful load does not fetch
     * again. After an empty or failed parse it fetches again with the current device and dates.
     */
    public void HitData() {
        if (alert_datas == null)
            HitAPI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still on screen when the fragment is destroyed.
        if (pDialog != null)
            pDialog.dismiss();
    }

    public void HitAPI() {

        // A new dialog is created for each request and blocks the screen until the response or
        // error handler dismisses it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();

        // The parameters travel in the URL even though the method is POST. The range runs from
        // 00:00:00 on the start day to 23:59:59 on the end day, with %20 as the encoded space
        // between date and time, followed by the device id.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URLs.alert_list + "FromDate=" + start_date_txt + "%2000:00:00&ToDate=" + end_date_txt + "%2023:59:59&DID=" + device_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Util.Print("Live " + response);

                // parseRespons replaces alert_datas, so the branch below sees only this response's
                // result.
                parseRespons(response);
                if (alert_datas != null) {

                    error.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // A fresh adapter is set for each response rather than updating the old one.
                    MyRecyclerView_Alert_Adapter myRecyclerView_report_adapter = new MyRecyclerView_Alert_Adapter(alert_datas);
                    recyclerView.setAdapter(myRecyclerView_report_adapter);


                } else {
                    error.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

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

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The empty-string prefix turns each value into a String for the header map. Both
                // values are read through Util on every request.
                headers.put("session_id", "" + Util.getSessionId(getActivity()));
                headers.put("user_id", "" + Util.getID(getActivity()));
                return headers;
            }
        };

        // Adding request to request queue
        Util.setTimeOut(strReq);
        // The request joins the app-wide Volley queue under the Constant.String_text tag.
        AppController.getInstance().addToRequestQueue(strReq, Constant.String_text);
    }

    /**
     * Builds alert_datas from a JSON array of objects, each of which must carry alarm, id,
     * deviceTime, deviceId and speed.
     */
    public void parseRespons(String response) {

        try {
            // Reset first so that an empty array leaves alert_datas null, which the caller shows
            // as the error view.
            alert_datas = null;

            // Parsing json array response
            // loop through each json object
            JSONArray jsonArray = new JSONArray(response);
            Util.Print("Alert " + response);
            if (jsonArray != null && jsonArray.length() > 0) {
                alert_datas = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Alert_Data device_data = new Alert_Data();

                    device_data.alarm = jsonObject.getString("alarm");
                    device_data.id = jsonObject.getString("id");
                    device_data.deviceTime = jsonObject.getString("deviceTime");
                    device_data.deviceId = jsonObject.getString("deviceId");
                    // A linear scan of liveDatas for the first device with the same id. With no
                    // match, device_name keeps Alert_Data's default.
                    for (int j = 0; j < reportActivity.liveDatas.size(); j++) {
                        if (reportActivity.liveDatas.get(j).deviceId.equals(device_data.deviceId)) {
                            device_data.device_name = reportActivity.liveDatas.get(j).name;
                            break;
                        }
                    }
                    // getDouble accepts a number or a numeric string. Anything else throws and
                    // ends the parse.
                    device_data.speed = jsonObject.getDouble("speed");

                    alert_datas.add(device_data);
                }
                Util.Print("Alert " + alert_datas.size());
            }
        } catch (Exception e) {
            // One bad object discards the whole list, including entries already parsed.
            alert_datas = null;
            Util.Print("Error  json  " + e.toString());
        }
    }

    /**
     * Opens a picker seeded from the fragment's own start date text (999) or end date text (998).
     * Other ids only update the id field.
     */
    protected void onCreateDialog(int id) {
        this.id = id;
        if (id == 999) {

            int year = 0, month = 0, day = 0;
            Calendar today = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // On a parse failure, year, month and day stay 0 and the picker opens on those
                // values.
                today.setTime(format.parse(start_date_txt));
                year = today.get(Calendar.YEAR);
                day = today.get(Calendar.DAY_OF_MONTH);
                // Calendar months are zero-based, the same form DatePickerDialog takes.
                month = today.get(Calendar.MONTH);
            } catch (Exception ewx) {
            }

            DatePickerDialog datePicker;

            datePicker = new DatePickerDialog(getActivity(), R.style.AppTheme, datePickerListener, year, month, day);
            datePicker.setCancelable(false);

            datePicker.setTitle("Select the date");
            datePicker.show();

        } else if (id == 998) {

            int year = 0, month = 0, day = 0;
            Calendar today = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                today.setTime(format.parse(end_date_txt));
                year = today.get(Calendar.YEAR);
                day = today.get(Calendar.DAY_OF_MONTH);
                month = today.get(Calendar.MONTH);
            } catch (Exception ewx) {
            }

            DatePickerDialog datePicker;

            datePicker = new DatePickerDialog(getActivity(), R.style.AppTheme, datePickerListener, year, month, day);
            datePicker.setCancelable(false);

            datePicker.setTitle("Select the date");
            datePicker.show();
        }
    }

    /**
     * Shared by both pickers. The last id set by onCreateDialog chooses which date this writes.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear,
                              int selectedMonth, int selectedDay) {

            String year1 = String.valueOf(selectedYear);
            // The picker month is zero-based, so one is added, and values under 10 gain a leading
            // zero: month index 0 becomes "01" and day 7 becomes "07". This matches the yyyy-MM-dd
            // form parsed elsewhere in the fragment.
            String month1 = String.valueOf(selectedMonth + 1);

            if ((selectedMonth + 1) < 10) {
                month1 = "0" + month1;
            }
            String day1 = String.valueOf(selectedDay);
            if (selectedDay < 10) {
                day1 = "0" + day1;
            }
            if (id == 999) {
                start_date_txt = year1 + "-" + month1 + "-" + day1;
                start_date.setText(start_date_txt);
            } else {
                // Every id other than 999 writes the end date.
                end_date_txt = year1 + "-" + month1 + "-" + day1;
                end_date.setText(end_date_txt);
            }
        }
    };
}
