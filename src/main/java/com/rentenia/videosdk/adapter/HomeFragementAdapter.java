/*
 * Supplies a fixed list of fragments to a pager, one page per fragment, with tab titles taken from
 * a parallel list of title strings.
 */
package com.rentenia.videosdk.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HomeFragementAdapter extends FragmentPagerAdapter {
    private List<Fragment> list_fragment;
    private List<String> list_title;

    public HomeFragementAdapter(FragmentManager fm, List<Fragment> list, List<String> list_title) {
        super(fm);
        list_fragment = list;
        this.list_title = list_title;
    }

    @Override
    public int getCount() {
        return list_fragment.size();
    }

    @Override
    public Fragment getItem(int position) {
        return list_fragment.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles wrap when pages outnumber them: with 3 titles, page 4 shows title 1. An empty
        // title list makes the % throw ArithmeticException.
        return list_title.get(position % list_title.size());

    }
}
