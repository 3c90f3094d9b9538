/*
 * Shows the splash layout for three seconds, then routes the user. Without a network it shows the
 * no-internet prompt. With a stored session id of 0 it opens login; otherwise it opens home, first
 * flagging an alert launch when the "From" extra is 1. Meanwhile it asks GCMClientManager to
 * register if needed and stores the returned registration id through Util, where the login screen
 * later reads it.
 */
package taldenia.app.com.gps;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import taldenia.app.com.gps.Utils.Util;

public class SplashActivity extends AppCompatActivity {
    /**
     * Stays 0 unless the launching intent carries "From"; 1 marks a launch from an alert.
     */
    int From;
    String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Registration runs asynchronously and the timer does not wait for it, so the id may not
        // be stored before the next screen opens.
        GCMClientManager pushClientManager = new GCMClientManager(this, PROJECT_NUMBER);
        pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {

            @Override
            public void onSuccess(String registrationId, boolean isNewRegistration) {
                Util.setRegistrationID(SplashActivity.this, registrationId);
                Util.Print("Registration id " + registrationId);

            }

            @Override
            public void onFailure(String ex) {
                super.onFailure(ex);
            }
        });
        setContentView(R.layout.splash_screen);
        try {
            // On a plain launch getExtras() returns null; the catch leaves From at 0.
            From = getIntent().getExtras().getInt("From");
            Util.Print("From " + From);
        } catch (Exception ex) {

        }
        // Fires onFinish after 3000 ms; the 500 ms ticks do nothing.
        new Next_Activity_Call(3000, 500).start();
    }


    @Override
    public void onBackPressed() {
    }

    class Next_Activity_Call extends CountDownTimer {
        public Next_Activity_Call(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            if (Util.isNetworkAvailable(SplashActivity.this)) {
                if (Util.getSessionId(SplashActivity.this) == 0) {
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    if (From == 1)
                        Util.setFromAlert(SplashActivity.this, true);
                    Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already on the stack instead
                    // of stacking another.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                    finish();
                }
            } else {
                // Offline, the splash neither navigates nor finishes; the prompt is all that
                // follows.
                Util.showInternet(SplashActivity.this, 1);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
