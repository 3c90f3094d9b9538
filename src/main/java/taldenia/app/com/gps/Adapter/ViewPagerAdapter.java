package taldenia.app.com.gps.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import taldenia.app.com.gps.Fragment.Tab1;
import taldenia.app.com.gps.Fragment.Tab2;
import taldenia.app.com.gps.Fragment.Tab3;
import taldenia.app.com.gps.HomeActivity;

/**
 * Three tab pages. Position 0 gives Tab1, 1 gives Tab2, and any other position gives Tab3.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created
    public Tab1 tab1;
    public Tab2 tab2;
    public Tab3 tab3;
    HomeActivity homeActivity;

    // Build a Constructor and assign the passed Values to appropriate values in the class
    public ViewPagerAdapter(HomeActivity homeActivity,FragmentManager fm,CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.homeActivity=homeActivity;
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }


    /**
     * Each call builds a new fragment and overwrites the field. tab1 to tab3 therefore hold the
     * latest instance, and each is null until the pager asks for its page.
     */
    @Override
    public Fragment getItem(int position) {
        if(position==0){

            tab1=new Tab1();
            return tab1;
        }else if(position==1){
            tab2=new Tab2();
            return tab2;
        }
        else{
            tab3=new Tab3();
            return tab3;
        }
    }

    // This method return the titles for the Tabs in the Tab Strip
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles needs at least NumbOfTabs entries, or this throws for the higher positions.
        return Titles[position];
    }
    // This method return the Number of tabs for the tabs Strip
    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
