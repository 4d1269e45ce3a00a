/*
 * Feeds a view pager from a list of monitoring fragments, by position; the page count and each
 * page come straight from the caller's list, which is kept by reference.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.monitor.ui.MonitoringItemFragment;

import java.util.List;

/**
 * tab view 适配器 监控
 */
public class TabPagerAdapter extends FragmentPagerAdapter {


    private List<MonitoringItemFragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<MonitoringItemFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment instance for a position each time, because the list holds
        // fragments that are already built.
        return fragments.get(position);
    }
}
