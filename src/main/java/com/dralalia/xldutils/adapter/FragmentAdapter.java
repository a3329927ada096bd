/*
 * Pager adapter that turns each title into an ImageFragment created from that title. A null title
 * list behaves as empty, giving zero pages.
 */
package com.dralalia.xldutils.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dralalia.xldutils.list.ImageFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

    private List<String> titles;

    public FragmentAdapter(FragmentManager fm,List<String> titles) {
        super(fm);
        this.titles = titles == null?new ArrayList<String>():titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already
        // attached.
        return ImageFragment.newInstance(titles.get(position));
    }


    @Override
    public int getCount() {
        return titles.size();
    }
}
