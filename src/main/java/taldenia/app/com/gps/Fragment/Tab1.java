/*
 * A dashboard tab that shows six vehicle-status counts taken from the host HomeActivity's
 * dashboard object, and turns each count card into a shortcut. Tapping a card calls tab2.sortData
 * on the host's pager adapter with a status word, or with null for the all-vehicles card, and then
 * moves the host's pager to page index 1. The host reference is captured in onCreate, before
 * onViewCreated wires the listeners that use it. setData may also be called from outside, but only
 * after the view exists and the dashboard is set.
 */
package taldenia.app.com.gps.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import taldenia.app.com.gps.HomeActivity;
import taldenia.app.com.gps.R;

public class Tab1 extends Fragment{
    CardView all_car,running,stop,idle,diconnect,unkown;
    TextView text1,text2,text3,text4,text5,text6;
    HomeActivity homeActivity;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the fragment is always hosted by HomeActivity; any other host throws
        // ClassCastException here.
        homeActivity = (HomeActivity)getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.tab_1,container,false);
        return v;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        all_car = (CardView)view.findViewById(R.id.all_car);
        running = (CardView)view.findViewById(R.id.running);
        stop = (CardView)view.findViewById(R.id.stop);
        idle = (CardView)view.findViewById(R.id.idle);
        diconnect = (CardView)view.findViewById(R.id.disconnect);
        unkown = (CardView)view.findViewById(R.id.unknown);
        // Every card listener follows the same two steps: filter the list in tab2, then show page
        // 1. The all-cars card passes null instead of a status word.
        all_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.adapter.tab2.sortData(null);
                homeActivity.pager.setCurrentItem(1);
            }
        });
        running.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.adapter.tab2.sortData("running");
                homeActivity.pager.setCurrentItem(1);
            }
        });
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.adapter.tab2.sortData("stop");
                homeActivity.pager.setCurrentItem(1);
            }
        });
        idle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.adapter.tab2.sortData("idle");
                homeActivity.pager.setCurrentItem(1);
            }
        });
        diconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.adapter.tab2.sortData("disconnect");
                homeActivity.pager.setCurrentItem(1);
            }
        });
        unkown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.adapter.tab2.sortData("unknown");
                homeActivity.pager.setCurrentItem(1);
            }
        });
        // count_1 to count_6 are filled by setData in this order: total, moving, stopped, idle,
        // offline, unknown.
        text1 = (TextView)view.findViewById(R.id.count_1);
        text2 = (TextView)view.findViewById(R.id.count_2);
        text3 = (TextView)view.findViewById(R.id.count_3);
        text4 = (TextView)view.findViewById(R.id.count_4);
        text5 = (TextView)view.findViewById(R.id.count_5);
        text6 = (TextView)view.findViewById(R.id.count_6);
        // The dashboard may not be loaded yet when the view is built; setData reads it without a
        // check, so it runs here only when it is present.
        if(homeActivity.dashboard!=null){
            setData();
        }
    }
    /**
     * Precondition: each of the six count fields must be non-null, because equals is called on
     * each one. The "0" replacement writes back into the shared dashboard object, not only into
     * the views.
     */
    public void setData(){
        // Counts given as the text "null" are shown as 0
        if(homeActivity.dashboard.totalCount.equals("null")){
            homeActivity.dashboard.totalCount ="0";
        }
        if(homeActivity.dashboard.moving.equals("null")){
            homeActivity.dashboard.moving ="0";
        }
        if(homeActivity.dashboard.stopped.equals("null")){
            homeActivity.dashboard.stopped ="0";
        }
        if(homeActivity.dashboard.idle.equals("null")){
            homeActivity.dashboard.idle ="0";
        }
        if(homeActivity.dashboard.offline.equals("null")){
            homeActivity.dashboard.offline ="0";
        }
        if(homeActivity.dashboard.unknown.equals("null")){
            homeActivity.dashboard.unknown ="0";
        }
        text1.setText(""+homeActivity.dashboard.totalCount);
        text2.setText(""+homeActivity.dashboard.moving);
        text3.setText(""+homeActivity.dashboard.stopped);
        text4.setText(""+homeActivity.dashboard.idle);
        text5.setText(""+homeActivity.dashboard.offline);
        text6.setText(""+homeActivity.dashboard.unknown);
    }
}
