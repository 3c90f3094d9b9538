/*
 * Builds a scrollable row of text tabs from a ViewPager and keeps the tabs and the pager in step
 * in both directions. setViewPager creates one tab per adapter page and a click on a tab sets the
 * pager's current item. It also registers a page-change listener that calls markSelected, which
 * recolours the tabs and scrolls the chosen one into view. setDistributeEvenly takes effect only
 * for tabs built afterwards, and the colorizer is read on each markSelected call, so both belong
 * before setViewPager.
 */
package taldenia.app.com.gps.CostomView;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs, one per page title of a ViewPager's adapter; tapping a tab selects its page and the
 * selected tab is marked with the colorizer's colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Supplies the background colour of the selected tab at a given position; if no colorizer is
     * set, the selected tab stays transparent.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private boolean mDistributeEvenly;
    private TabColorizer mTabColorizer;
    private ViewPager mViewPager;
    /**
     * This is the scroll view's single child and holds the tabs in page order, so child index i is
     * page i.
     */
    private final LinearLayout mTabStrip;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport stretches the strip to at least the scroll view's width, which lets
        // evenly distributed tabs share the full width.
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
    }

    public void setViewPager(ViewPager viewPager) {
        // Removing the old tabs lets setViewPager run again, though each call also registers
        // another listener on the pager it receives.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        // The pager must already have an adapter, because its count and page titles decide the
        // tabs.
        PagerAdapter adapter = viewPager.getAdapter();
        // Converts 12 dp to pixels, for example 36 px at density 3.0.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            // The index is copied into a final local so that each click listener keeps its own
            // page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Even distribution gives each tab a width of 0 and a weight of 1, so five tabs each
            // take a fifth of the strip; otherwise each tab wraps its text.
            if (mDistributeEvenly)
                mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            else
                mTabStrip.addView(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        // Marks the starting page at once, since the listener fires only on later page changes.
        markSelected(viewPager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tab = mTabStrip.getChildAt(i);
            tab.setSelected(i == position);
            // The tabs that are not selected are reset to transparent, which clears the previous
            // highlight.
            tab.setBackgroundColor(i == position && mTabColorizer != null ? mTabColorizer.getIndicatorColor(i) : Color.TRANSPARENT);
        }
        View selected = mTabStrip.getChildAt(position);
        // getChildAt returns null for a position outside the strip, and then no scrolling happens.
        if (selected != null)
            smoothScrollTo(selected.getLeft(), 0);
    }
}
