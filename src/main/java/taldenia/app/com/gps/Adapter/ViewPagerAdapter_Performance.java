/*
 * Supplies the pages of a two-tab performance pager. Position 0 gets a Graph_Performance_Report
 * and every other position gets a Data_Performance_Report. Each is built on first request and then
 * kept in a public field, so the owning activity can reach the same instance the pager shows.
 * Titles and the page count come straight from the constructor, so the title array needs at least
 * as many entries as the count.
 */
package taldenia.app.com.gps.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import taldenia.app.com.gps.Fragment.Performance.Data_Performance_Report;
import taldenia.app.com.gps.Fragment.Performance.Graph_Performance_Report;
import taldenia.app.com.gps.PerformanceActivity;

public class ViewPagerAdapter_Performance extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    /**
     * Returned unchanged by getCount. A value above 2 makes the extra positions show the same
     * Data_Performance_Report again.
     */
    int NumbOfTabs;
    public Graph_Performance_Report graph_performance_report;
    public Data_Performance_Report data_performance_report;

    PerformanceActivity performanceActivity;

    public ViewPagerAdapter_Performance(PerformanceActivity performanceActivity, FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.performanceActivity = performanceActivity;
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are created lazily and reused for later calls
        if(position == 0){
            if(graph_performance_report == null){
                graph_performance_report = new Graph_Performance_Report();
            }
            return graph_performance_report;
        }else{
            if (data_performance_report == null){
                data_performance_report = new Data_Performance_Report();
            }
            return data_performance_report;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position at or past the array length throws ArrayIndexOutOfBoundsException.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
