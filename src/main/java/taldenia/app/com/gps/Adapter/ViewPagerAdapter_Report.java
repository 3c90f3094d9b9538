/*
 * Supplies the pages of a report pager with five fragment kinds: Daily_Distance_Report,
 * Stoppage_Report, Ignition_Report, Alaram_Report and Geofence_Report, for positions 0 to 4. Each
 * fragment is built on first request and held in a public field, so the activity can call into the
 * instance the pager shows. Titles and count are taken from the constructor as given, and
 * getPageTitle indexes the array directly.
 */
package taldenia.app.com.gps.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import taldenia.app.com.gps.Fragment.Report.Alaram_Report;
import taldenia.app.com.gps.Fragment.Report.Daily_Distance_Report;
import taldenia.app.com.gps.Fragment.Report.Geofence_Report;
import taldenia.app.com.gps.Fragment.Report.Ignition_Report;
import taldenia.app.com.gps.Fragment.Report.Stoppage_Report;
import taldenia.app.com.gps.ReportActivity;

public class ViewPagerAdapter_Report extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    /**
     * Passed through getCount. With 5, the pager asks getItem for positions 0 to 4.
     */
    int NumbOfTabs;

    public Daily_Distance_Report report1;
    public Stoppage_Report report2;
    public Ignition_Report report3;
    public Alaram_Report report4;
    public Geofence_Report report5;

    ReportActivity reportActivity;

    public ViewPagerAdapter_Report(ReportActivity reportActivity, FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.reportActivity = reportActivity;
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are created lazily and reused for later calls
        if(position == 0){
            if(report1 == null){
                report1 = new Daily_Distance_Report();
            }
            return report1;
        }else if(position == 1){
            if (report2 == null){
                report2 = new Stoppage_Report();
            }
            return report2;
        }else if(position == 2){
            if (report3 == null){
                report3 = new Ignition_Report();
            }
            return report3;
        }else if(position == 3){
            if (report4 == null){
                report4 = new Alaram_Report();
            }
            return report4;
        }else{
            if (report5 == null){
                report5 = new Geofence_Report();
            }
            return report5;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must hold an entry for every position below NumbOfTabs, or this throws
        // ArrayIndexOutOfBoundsException.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
