/*
 * Shows the alarms raised over about the last day for the devices handed in by the calling screen.
 * onCreate reads that device list from the intent and works out the date range, then BindView sets
 * up the views and calls HitAPIStatus to post the request with session headers. On success the
 * body goes through parseRespons, which fills alert_datas and names each alert's device by
 * matching deviceId against liveDatas. A non-empty result fills the list, an empty or failed parse
 * reveals the error text, and a network failure shows a popup.
 */
package taldenia.app.com.gps;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import taldenia.app.com.gps.Data.Live_Data;
import taldenia.app.com.gps.Utils.Constant;
import taldenia.app.com.gps.Utils.URLs;
import taldenia.app.com.gps.Utils.Util;
import taldenia.app.com.gps.app.AppController;

public class Alert_List_Activity extends AppCompatActivity {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Stays null until a response parses into at least one alert, and is set back to null whenever
     * parsing throws.
     */
    ArrayList<Alert_Data> alert_datas;

    ProgressDialog pDialog;
    TextView error;
    public ArrayList<Live_Data> liveDatas;
    String start_date,end_date;
    ImageView ic_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_activity);
        // The launching intent must carry a parcelable list under "data"; parseRespons iterates it
        // for every alert to find device names.
        liveDatas=getIntent().getExtras().getParcelableArrayList("data");
        Calendar c=Calendar.getInstance();
        Util.GA_Trackin("Alarm","Alarm List","Alarm List");
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
            try{
                end_date=df.format(c.getTime());
                // The pattern keeps only the day, so stepping back 24 hours makes start_date the
                // calendar day before end_date.
                c.add(Calendar.HOUR,-24);
                start_date=df.format(c.getTime());
                Util.Print("Date   "+end_date);
            }catch (Exception e){

            }


        BindView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pDialog != null)
            pDialog.dismiss();
    }

    public void BindView(){
        recyclerView= (RecyclerView) findViewById(R.id.device_list);
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        error= (TextView) findViewById(R.id.error);
        ic_back= (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request is sent only after the views are found, because its callbacks write to
        // recyclerView and error.
        HitAPIStatus();
    }

    public  void HitAPIStatus(){
        // Each call makes a new dialog and stores it here, and onDestroy dismisses whichever one
        // is current.
        pDialog=new ProgressDialog(Alert_List_Activity.this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The range travels in the query string appended straight after URLs.alert_list; getParams
        // is not overridden, so no form fields are sent.
        StringRequest strReq=new StringRequest(Request.Method.POST, URLs.alert_list + "FromDate="+start_date+"&ToDate="+end_date, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Util.Print("Status "+response);
                try{

                    parseRespons(response);

                    // A null list covers both an empty array and a parse failure, and either case
                    // shows the error text.
                    if (alert_datas!=null&&alert_datas.size()>0){
                        MyRecyclerView_Alert_Adapter myRecyclerViewAdapter=new MyRecyclerView_Alert_Adapter(alert_datas);
                        recyclerView.setAdapter(myRecyclerViewAdapter);
                    }else {
                        error.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){

                }
                // Sits after the catch so the dialog closes even when parsing or adapter setup
                // throws.
                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Util.Print(error.getMessage());
                pDialog.dismiss();
                Alert_popup alert_popup=new Alert_popup(Alert_List_Activity.this,"Unable to connect server, please try again leter!",1);
                alert_popup.show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> params=new HashMap<>();
                Util.Print("Session ID "+Util.getSessionId(Alert_List_Activity.this));
                params.put("session_id",""+ Util.getSessionId(Alert_List_Activity.this));
                params.put("user_id",""+ Util.getID(Alert_List_Activity.this));
                return params;
            }
        };
        Util.setTimeOut(strReq);
        // Queued on the app-wide request queue under the Constant.String_text tag.
        AppController.getInstance().addToRequestQueue(strReq,Constant.String_text);
    }

    public void parseRespons(String data){

        try {
            JSONArray jsonArray=new JSONArray(data);
            Util.Print("Alert "+data);
            // An empty array leaves alert_datas as it was, which is null on the first load.
            if (jsonArray!=null&&jsonArray.length()>0){
                alert_datas =new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject object=jsonArray.getJSONObject(i);
                    Alert_Data device_data =new Alert_Data();
                    device_data.alarm=object.getString("alarm");
                    device_data.id=object.getString("id");
                    device_data.deviceTime=object.getString("deviceTime");
                    device_data.deviceId=object.getString("deviceId");
                    // look up the device's display name among the live devices
                    for (int j=0;j<liveDatas.size();j++){
                        // The first device with an equal deviceId supplies the name; with no match
                        // device_name keeps its default.
                        if (liveDatas.get(j).deviceId.equals(device_data.deviceId)){
                            device_data.device_name=liveDatas.get(j).name;
                            break;
                        }
                    }
                    device_data.speed=object.getDouble("speed");
                    alert_datas.add(device_data);
                }
                Util.Print("Alert "+alert_datas.size());
            }
        }catch (Exception e){
            Util.Print("Error  json  "+e.toString());
            // Any missing field or malformed body throws here, so alerts already parsed are
            // discarded rather than shown partly.
            alert_datas=null;
        }


    }
}
