package taldenia.app.com.gps.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import taldenia.app.com.gps.CostomView.Alert_popup;
import taldenia.app.com.gps.app.AppController;

public class Util {


    /**
     * Returns true only when an active network exists and is connected; a network still connecting
     * counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager conMgr = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // A null active network means there is no default connection at all.
        if (netInfo == null || !netInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public static void Print(String msg) {
    }

    /**
     * Getting Alert menu status from shared preference
     *
     * @param context
     * @return
     */
    public static boolean getFromAlert(Context context){
        // Every getter and setter here uses the same private "taldenia" file, and each pair must
        // use the same key name. Missing keys fall back to false, 0 or "".
        SharedPreferences pref = context
                .getSharedPreferences("taldenia", Context.MODE_PRIVATE); // 0 - for private mode
        return pref.getBoolean("FromAlert", false);
    }

    /**
     * Setting Alert menu status to shared preference
     *
     * @param context
     * @param status
     */
    public static void setFromAlert(Context context, boolean status){
        SharedPreferences pref = context
                .getSharedPreferences("taldenia", Context.MODE_PRIVATE);
        SharedPreferences.Editor lock_editor = pref.edit();
        lock_editor.putBoolean("FromAlert",status);
        // commit() writes synchronously before returning, so a following getter sees the new
        // value.
        lock_editor.commit();
    }

    /**
     * Getting session Id from shared preference
     *
     * @param context
     * @return
     */
    public static int getSessionId(Context context){
        SharedPreferences pref = context
                .getSharedPreferences("taldenia", Context.MODE_PRIVATE); // 0 - for private mode
        // A stored 0 cannot be told apart from a session id that was never set.
        return pref.getInt("sessionId", 0);
    }

    /**
     * Setting session Id to shared preference
     *
     * @param context
     * @param status
     */
    public static void setSessionId(Context context, int status){
        SharedPreferences pref = context
                .getSharedPreferences("taldenia", Context.MODE_PRIVATE);
        SharedPreferences.Editor lock_editor = pref.edit();
        lock_editor.putInt("sessionId",status);
        lock_editor.commit();
    }

    /**
     * Getting email from shared preference
     *
     * @param context
     * @return
     */
    public static String getEmail(Context context){
        SharedPreferences pref = context
                .getSharedPreferences("taldenia", Context.MODE_PRIVATE); // 0 - for private mode
        return pref.getString("email", "");
    }

    /**
     * Setting email to shared preference
     *
     * @param context
     * @param status
     */
    public static void setEmail(Context context, String status){
        SharedPreferences pref = context
                .getSharedPreferences("taldenia", Context.MODE_PRIVATE);
        SharedPreferences.Editor lock_editor = pref.edit();
        lock_editor.putString("email",status);
        lock_editor.commit();
    }

    /**
     * Getting name from shared preference
     *
     * @param context
     * @return
     */
    public static String getName(Context context){
        SharedPreferences pref = context
                .getSharedPreferences("taldenia", Context.MODE_PRIVATE); // 0 - for private mode
        return pref.getString("name", "");
    }

    /**
     * Setting name to shared preference
     *
     * @param context
     * @param status
     */
    public static void setName(Context context, String status){
        SharedPreferences pref = context
                .getSharedPreferences("taldenia", Context.MODE_PRIVATE);
        SharedPreferences.Editor lock_editor = pref.edit();
        lock_editor.putString("name",status);
        lock_editor.commit();
    }

    /**
     * Getting Id from shared preference
     *
     * @param context
     * @return
     */
    public static String getID(Context context){
        SharedPreferences pref = context
                .getSharedPreferences("taldenia", Context.MODE_PRIVATE); // 0 - for private mode
        return pref.getString("id", "");
    }

    /**
     * Setting Id to shared preference
     *
     * @param context
     * @param status
     */
    public static void setID(Context context, String status){
        SharedPreferences pref = context
                .getSharedPreferences("taldenia", Context.MODE_PRIVATE);
        SharedPreferences.Editor lock_editor = pref.edit();
        lock_editor.putString("id",status);
        lock_editor.commit();
    }

    /**
     * Getting Registration Id from shared preference
     *
     * @param context
     * @return
     */
    public static String getRegistrationID(Context context){
        SharedPreferences pref = context
                .getSharedPreferences("taldenia", Context.MODE_PRIVATE); // 0 - for private mode
        return pref.getString("registration_id", "");
    }

    /**
     * Setting Registration Id to shared preference
     *
     * @param context
     * @param status
     */
    public static void setRegistrationID(Context context, String status){
        SharedPreferences pref = context
                .getSharedPreferences("taldenia", Context.MODE_PRIVATE);
        SharedPreferences.Editor lock_editor = pref.edit();
        lock_editor.putString("registration_id",status);
        lock_editor.commit();
    }

    public static void showInternet(Context context, int action) {
        Alert_popup mPopup = new Alert_popup(context, "No internet connection!", action);
        mPopup.show();
    }

    public static void setTimeOut(StringRequest strReq) {
        int socketTimeout = 45000; // 45 seconds
        // 45000 ms initial timeout, one retry, backoff multiplier 1: the first attempt waits 45 s,
        // and the retry waits 45 + 45 × 1 = 90 s.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        strReq.setRetryPolicy(policy);
    }

    /**
     * Sends one analytics event built from the given category, action and label, using the
     * app-wide default tracker.
     */
    public static void GA_Trackin(String Category, String Action, String Lable) {

        Tracker easyTracker = AppController.getInstance().getDefaultTracker();

        easyTracker.send(new HitBuilders.EventBuilder()
                .setCategory(Category)
                .setAction(Action)
                .setLabel(Lable).build());
    }

    /**
     * Reads the whole stream as one string, then decodes HTML entities and drops markup. Closing
     * the reader also closes the stream passed in.
     */
    public static String readStream(InputStream in) throws IOException {
        StringBuilder sb=new StringBuilder();
        // InputStreamReader uses the platform default charset.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String nextLine="";
            while ((nextLine = reader.readLine()) != null) {
                // readLine strips line terminators and nothing is added back, so "a\nb" becomes
                // "ab".
                sb.append(nextLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is logged and then rethrown, so callers still receive the IOException.
            throw e;
        }
        return Html.fromHtml(sb.toString()).toString();
    }
}
