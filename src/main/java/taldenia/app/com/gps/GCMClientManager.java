/*
 * Gets a push registration id, reusing the one Util has stored or else requesting a new one off
 * the main thread. Results go to a RegistrationCompletedHandler. onSuccess receives the id and a
 * flag that says whether the id was just issued. onFailure receives the error message, and by
 * default only prints it.
 */
package taldenia.app.com.gps;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import taldenia.app.com.gps.Utils.Util;

public class GCMClientManager {
    private GoogleCloudMessaging gcm;
    private String regid;
    private String projectNumber;
    private Activity activity;

    public static abstract class RegistrationCompletedHandler {
        public abstract void onSuccess(String registrationId, boolean isNewRegistration);

        public void onFailure(String ex) {
            Util.Print("GCM registration failed " + ex);
        }
    }

    public GCMClientManager(Activity activity, String projectNumber) {
        this.activity = activity;
        this.projectNumber = projectNumber;
        this.gcm = GoogleCloudMessaging.getInstance(activity);
    }

    public void registerIfNeeded(final RegistrationCompletedHandler handler) {
        regid = Util.getRegistrationID(activity);
        // A stored id that is not empty is reported at once with isNewRegistration false, and no
        // registration call is made.
        if (regid.length() > 0) {
            handler.onSuccess(regid, false);
        } else {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    try {
                        // This runs on a background thread, and the new id goes into the shared
                        // regid field for onPostExecute to read.
                        regid = gcm.register(projectNumber);
                        return null;
                    } catch (IOException ex) {
                        // The return value doubles as the outcome: null means success, and a
                        // message means failure.
                        return ex.getMessage();
                    }
                }

                @Override
                protected void onPostExecute(String error) {
                    // onPostExecute runs on the main thread, so handlers may touch views. The new
                    // id is not stored here; storing it is left to the handler.
                    if (error == null)
                        handler.onSuccess(regid, true);
                    else
                        handler.onFailure(error);
                }
            }.execute();
        }
    }
}
