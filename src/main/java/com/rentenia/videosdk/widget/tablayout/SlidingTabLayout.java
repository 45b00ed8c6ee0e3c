/*
 * Builds one TextView tab per title inside a single LinearLayout and links it to a ViewPager both
 * ways. A click on a tab sets the pager's item. A page change calls updateTabs, which colours and
 * bolds the current tab and smooth-scrolls it toward the centre. Tabs exist only after
 * setViewPager, which also installs the fragment adapter.
 */
package com.rentenia.videosdk.widget.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Scrollable row of tab titles bound to a ViewPager: a tap selects the page, and the current page's
 * title is shown highlighted and scrolled into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private static final int SELECTED_COLOR = 0xFFFF5A3C;
    private static final int NORMAL_COLOR = 0xFF333333;
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        // A WRAP_CONTENT width lets the row grow wider than the screen, which gives the scroll
        // view something to scroll.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the pages (fragments with their titles) into the pager and makes one tab per title. */
    public void setViewPager(ViewPager vp, final String[] titles, FragmentManager fm, final ArrayList<Fragment> fragments) {
        viewPager = vp;
        // titles and fragments need the same length. getCount uses fragments.size(), but
        // getPageTitle and the tab loop index titles.
        vp.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Drops the tabs of an earlier call so that child index i again stands for page i, which
        // updateTabs relies on.
        tabsContainer.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        // Highlights the current page at once, because onPageSelected fires only on later changes.
        updateTabs(vp.getCurrentItem());
    }

    private void updateTabs(int current) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == current ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setTypeface(i == current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // An index past the last tab returns null, so only the colouring happens and nothing
        // scrolls.
        final View selected = tabsContainer.getChildAt(current);
        if (selected != null) {
            // Posted so the scroll runs after layout, once the tab's left edge and width are
            // known.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab in the view. For example, with a 1080-pixel view and a
                    // 200-pixel tab at left 900, it scrolls to 900 - (1080 - 200) / 2 = 460.
                    // Negative or too-large targets are clamped by the scroll view.
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }
}
