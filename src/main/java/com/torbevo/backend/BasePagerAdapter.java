/*
 * Base pager adapter for tabbed screens. It stores the pages added by callers and an optional list
 * of titles. It reports as many pages as the longer of the two lists. Once setViewPager is called,
 * it moves the pager to whichever tab is selected.
 */
package com.torbevo.backend;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of a tabbed screen: holds its pages (or only their titles, when getItem builds the pages)
 * and moves the ViewPager to the tab picked.
 */
public abstract class BasePagerAdapter extends FragmentStatePagerAdapter implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ViewPager viewPager;

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public void addAllFragment(List<Fragment> list) {
        fragments.addAll(list);
    }

    public Fragment getFrag(int position) {
        return fragments.get(position);
    }

    public void addTitles(List<String> list) {
        // The titles are replaced, not appended.
        titles.clear();
        titles.addAll(list);
    }

    /** The pager this adapter follows and steers. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The adapter registers as a page listener, but its page callbacks are empty. Syncing tabs
        // to swipes needs a separate listener, as AttendeeDetailActivity adds.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages beyond the title list get an empty title.
        return position < titles.size() ? titles.get(position) : "";
    }

    @Override
    public int getCount() {
        // For example, three titles and no fragments give three pages; getItem must then build
        // them itself, because getFrag would be indexing an empty list.
        return Math.max(titles.size(), fragments.size());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab clicks before setViewPager are ignored.
        if (viewPager != null)
            viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
