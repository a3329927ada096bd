package com.dralalia.xldutils.activitys;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.ah;
import android.support.v4.view.ViewPager;

import com.dralalia.xldutils.ResourceIds;

public abstract class TabPagerActivity extends BaseTitleActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private String[] titles;

    private ah pagerAdapter = new ah(k()) {

        @Override
        public int b() {
            return titles.length;
        }

        @Override
        public CharSequence c(int position) {
            return titles[position];
        }

        @Override
        public Fragment a(int position) {
            return createFragment(position);
        }
    };

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.base_activity_tab_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = findView(ResourceIds.id.mViewPager);
        tabLayout = findView(ResourceIds.id.mTabLayout);
        titles = getTitles();

        if (titles != null && titles.length > 0) {
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setOffscreenPageLimit(Math.min(3, titles.length));
        }
    }

    protected void setTabMode(int mode) {
        tabLayout.setTabMode(mode);
    }

    protected abstract String[] getTitles();

    protected abstract Fragment createFragment(int position);

    public void onTabsReady() {

    }
}
