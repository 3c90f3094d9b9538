/*
 * Hosts five report pages in a ViewPager under a SlidingTabLayout and opens on the page the
 * launching intent asks for. The intent's extras must carry a parcelable list under "data", which
 * is kept in the public liveDatas field, and an int under "report_index".
 */
package taldenia.app.com.gps;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import taldenia.app.com.gps.Adapter.ViewPagerAdapter_Report;
import taldenia.app.com.gps.CostomView.SlidingTabLayout;
import taldenia.app.com.gps.Data.Live_Data;

public class ReportActivity extends AppCompatActivity {
    public ViewPagerAdapter_Report adapter;
    public ViewPager pager;
    /**
     * Titles and Numboftabs must agree: five titles go with five pages.
     */
    CharSequence Titles[] = {"Daily Distance", "Stoppage", "Ignition", "Alarms", "Geofence"};
    int Numboftabs = 5;
    SlidingTabLayout tabs;
    public ArrayList<Live_Data> liveDatas;

    ImageView ic_back;
    int report_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity);
        // getExtras() is null when the intent carries no extras, so every launch must supply them.
        liveDatas = getIntent().getExtras().getParcelableArrayList("data");
        adapter = new ViewPagerAdapter_Report(this, getSupportFragmentManager(), Titles, Numboftabs);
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
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        // Every tab gets the same tabsScrollColor whatever its position.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });
        // setViewPager reads the pager's adapter, which is why the adapter is set on the pager
        // first.
        tabs.setViewPager(pager);
        // A missing report_index reads as 0, which opens Daily Distance. Any other value moves the
        // pager, and the tab strip's listener then moves the highlight with it.
        report_index = getIntent().getExtras().getInt("report_index");
        pager.setCurrentItem(report_index);
    }
}
