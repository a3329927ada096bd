/*
 * Base for a TabLayout over a ViewPager. Subclasses give the tab titles and build the fragment for
 * each position. The adapter reads the titles array, so the page count follows its length. Pages
 * and tabs are wired only when the array is non-empty.
 */
package com.dralalia.xldutils.activitys;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.dralalia.xldutils.R;

public abstract class TabPagerActivity extends BaseTitleActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private String[] titles;

    /**
     * Reads titles, which initViews assigns before setAdapter, so the adapter is never asked for
     * pages while titles is null.
     */
    private FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_tab_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = findView(R.id.mViewPager);
        tabLayout = findView(R.id.mTabLayout);
        titles = getTitles();

        if (titles != null && titles.length > 0) {
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // Keeps at most 3 pages on each side: 5 titles give 3, 2 titles give 2.
            viewPager.setOffscreenPageLimit(Math.min(3, titles.length));
        }
    }

    /**
     * tabLayout is set in initViews, so call this only after it runs.
     */
    protected void setTabMode(int mode) {
        tabLayout.setTabMode(mode);
    }

    protected abstract String[] getTitles();

    protected abstract Fragment createFragment(int position);

    public void onTabsReady() {

    }
}
