/*
 * Hosts a Play_Back fragment, added into fragment_container during onCreate, for the vehicle list
 * passed in the "data" extra, which is kept in the public liveDatas field. On destroy it removes
 * the fragment's posted runnable from its handler and releases any dim wake lock taken by
 * screenOn.
 */
package taldenia.app.com.gps;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.util.ArrayList;

import taldenia.app.com.gps.Data.Live_Data;
import taldenia.app.com.gps.Fragment.Play_Back;

public class Playback_Activity extends AppCompatActivity {

    public ArrayList<Live_Data> liveDatas;
    ImageView ic_back;
    Play_Back playback;

    public FragmentManager FM;
    FragmentTransaction ft;

    InputMethodManager imm;
    protected PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_activity);
        liveDatas = getIntent().getExtras().getParcelableArrayList("data");
        ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        FragmentManagement();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the fragment's posted runnable from running after the activity is gone; playback
        // is set in onCreate through FragmentManagement.
        if (playback.handler != null)
            playback.handler.removeCallbacks(playback.runnable);
        screenOff();
    }

    public void screenOn() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A dim wake lock keeps the screen on at low brightness while held; each call creates a
        // new lock and overwrites mWakeLock.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        mWakeLock.acquire();
    }

    public void screenOff() {
        // Releasing a lock that is not held throws, which the catch swallows, so calling this
        // twice is harmless.
        try {
            if (mWakeLock != null) {
                mWakeLock.release();
            }
        } catch (Exception ex) {

        }
    }

    public void hidekeyboard() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // <<==========Fragments==============
    public void FragmentManagement() {

        FM = getSupportFragmentManager();
        ft = FM.beginTransaction();
        playback = new Play_Back();
        // The "PlayBack" tag lets the fragment be looked up from the manager later.
        ft.add(R.id.fragment_container, playback, "PlayBack");
        ft.commit();
    }
}
