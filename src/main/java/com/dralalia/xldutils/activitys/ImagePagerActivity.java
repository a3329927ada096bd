/*
 * Shows a swipeable pager of images from a URL list passed in the intent. It opens at the
 * requested position and keeps a "page of total" label in step with the selected page. The
 * activity registers itself as the page listener and removes itself in onDestroy.
 */
package com.dralalia.xldutils.activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.adapter.FragmentAdapter;

import java.util.List;

public class ImagePagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys: an int start index and a String ArrayList of image URLs.
     */
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_URLS = "urls";

    private ViewPager viewPager;

    private List<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        initViewPager();
        initData();
    }

    private void initViewPager() {
        viewPager = findView(R.id.mImageViewPager);
    }

    private void initData() {
        // Position defaults to 0. The label shows position + 1, so position 2 with 5 URLs passes 3
        // and 5 to pageAndSizes.
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        imageUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(this);
        // When position is 0 the pager is already on that page and may not report a selection, so
        // the label is set directly below.
        viewPager.setCurrentItem(position);

        TextView tvPage = findView(R.id.tv_pages);
        tvPage.setText(getString(R.string.pageAndSizes, position + 1, imageUrls.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        TextView tvPage = findView(R.id.tv_pages);
        tvPage.setText(getString(R.string.pageAndSizes, position + 1, imageUrls.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
    }
}
