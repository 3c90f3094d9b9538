/*
 * Collects a username and password, checks that neither is empty, and POSTs them as form
 * parameters to the login endpoint on the app-wide Volley queue while a non-cancelable progress
 * dialog covers the screen. The reply is read as a JSON array whose first object carries a
 * "success" flag. On "true", the email, session id, name and id are stored through Util, and a
 * second request registers the device's push registration id with the server, sending the stored
 * session and user ids as headers. The home screen then replaces this one. Any other outcome
 * leaves the user here with a toast or alert.
 */
package taldenia.app.com.gps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import taldenia.app.com.gps.CostomView.Alert_popup;
import taldenia.app.com.gps.CostomView.Alert_popup_Exit;
import taldenia.app.com.gps.Utils.Constant;
import taldenia.app.com.gps.Utils.URLs;
import taldenia.app.com.gps.Utils.Util;
import taldenia.app.com.gps.app.AppController;

public class LoginActivity extends AppCompatActivity {
    EditText usernameText, passText;
    /**
     * Created anew for each login attempt in HitAPI, so it stays null until the first attempt.
     */
    ProgressDialog pDialog;
    InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        // Fetched once here; hideSoftKeyboard uses it without a null check, so it must be set
        // before any click handler runs.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        BindView();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity if it is destroyed
        // while a request is still pending.
        if (pDialog != null)
            pDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; the exit confirmation popup decides.
        new Alert_popup_Exit(this, "Are you sure, you want to exit app?", 0).show();
    }

    public void BindView() {

        usernameText = (EditText) findViewById(R.id.usernameText);
        passText = (EditText) findViewById(R.id.passText);

    }

    public void onHideKeyboard(View view) {
        hideSoftKeyboard();
    }

    /**
     * Only one error is shown per tap, and the username is checked first. The checks count
     * characters only, so a value made of spaces passes. The request is sent only when both fields
     * are filled and Util reports a network.
     */
    public void onLoginClick(View v) {
        if (usernameText.getText().length() == 0) {
            usernameText.setError("Please enter Username");
            usernameText.requestFocus();
        } else if (passText.getText().length() == 0) {
            passText.setError("Please enter Password");
            passText.requestFocus();
        } else {
            hideSoftKeyboard();
            if (Util.isNetworkAvailable(this))
                HitAPI();
            else
                Util.showInternet(this, 0);
        }
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    public void HitAPI() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST, URLs.login, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Util.Print("Login   " + response.toString());
                parseResponse(response);
                pDialog.dismiss();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                new Alert_popup(LoginActivity.this, "Somthing wrong, Please try again!", 0).show();
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("username", usernameText.getText().toString());
                params.put("password", passText.getText().toString());
                return params;
            }
        };

        Util.setTimeOut(strReq);
        AppController.getInstance().addToRequestQueue(strReq, Constant.String_text);
    }

    public void parseResponse(String response) {
        try {
            // Expected shape is an array whose element 0 holds success, email, sessionId (read as
            // an int), name and id. A non-array reply, an empty array or a missing key throws into
            // the catch, which shows the same toast as a false success flag.
            JSONArray jsonObject_main = new JSONArray(response);
            JSONObject jsonObject = jsonObject_main.getJSONObject(0);
            if (jsonObject.getString("success").equals("true")) {
                Toast.makeText(this, "Login Success", Toast.LENGTH_LONG).show();
                Util.setEmail(this, jsonObject.getString("email"));
                Util.setSessionId(this, jsonObject.getInt("sessionId"));
                Util.setName(this, jsonObject.getString("name"));
                Util.setID(this, jsonObject.getString("id"));
                Util.GA_Trackin("Login", "Logged In", "Login sucessfull");

                // Must come after the Util setters above, because this request's headers read the
                // session and user ids back from Util when it is sent.
                HitAPIGCM();

                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                // Finishing drops login from the back stack. The push registration request keeps
                // running on the shared queue, and its callbacks only log.
                finish();
            } else {
                Toast.makeText(this, "Incorrect Credentials", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Util.Print(e.toString());
            Toast.makeText(this, "Incorrect Credentials", Toast.LENGTH_LONG).show();
        }
    }

    public void HitAPIGCM() {
        // The stored registration id, saved by the splash screen's registration callback, is
        // appended straight onto the endpoint URL.
        StringRequest strReq = new StringRequest(Request.Method.POST, URLs.gcm_register + Util.getRegistrationID(this), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Util.Print("GCM " + response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Util.Print(error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                Util.Print("Session ID " + Util.getSessionId(LoginActivity.this));
                // Concatenating with "" turns the int session id into the header string.
                headers.put("session_id", "" + Util.getSessionId(LoginActivity.this));
                headers.put("user_id", "" + Util.getID(LoginActivity.this));
                return headers;
            }
        };
        Util.setTimeOut(strReq);
        AppController.getInstance().addToRequestQueue(strReq, Constant.String_text);
    }
}
