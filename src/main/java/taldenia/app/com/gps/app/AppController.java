/*
 * An Application subclass that stores itself in a static field when created, so getInstance
 * returns null until onCreate has run. It creates one shared Volley request queue and one
 * analytics tracker, each only when first needed.
 */
package taldenia.app.com.gps.app;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import taldenia.app.com.gps.R;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private RequestQueue mRequestQueue;
    private Tracker mTracker;

    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // A request with a null or empty tag gets the class-name TAG, so every queued request
        // carries a tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        mRequestQueue.add(req);
    }

    public synchronized Tracker getDefaultTracker() {
        // The tracker is built once from the ga_tracking_id string and then reused; the method is
        // synchronized, so two threads cannot each create one.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
